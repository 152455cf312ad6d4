/*
 * Reads result and msg from a response and reports them through ApiClient.notifyResult as a
 * ParamMap with keys status and msg, passing null as the load type.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class StatusMessageParser implements ParserJson {
    public final ApiClient owner;
    public final ResultCallback callback;

    public StatusMessageParser(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseStatus(result);
    }

    public String parseStatus(String result) {
        // Status stays "2" and msg stays empty for a blank body or a JSON error. For example,
        // {"result":"0"} reports status "0" with an empty msg.
        String status = "2";
        String msg = "";
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                status = ApiClient.getString(owner, obj, "result", "2");
                msg = ApiClient.getString(owner, obj, "msg", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached after both the success and the failure branches.
        ApiClient.notifyResult(owner, callback, ParamMap.create().add("status", status).add("msg", msg), null);
        return result;
    }
}
