/*
 * Reads a status from a phone-number check reply and reports it, together with the phone number
 * from the request params, to a ResultCallback as a ParamMap.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneStatusParser implements ParserJson {

    public final ApiClient manager;
    public final Map params;
    public final ResultCallback callback;

    public PhoneStatusParser(ApiClient manager, Map params, ResultCallback callback) {
        this.manager = manager;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        // The phone number is taken from the params' tel entry, not from the response.
        String phone = (String) params.get("tel");
        // Status defaults to "2" when the body is blank, is not JSON or has no status key. A
        // callback is made in every case.
        String status = "2";
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);
                status = ApiClient.getString(manager, json, "status", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The params' phone number is echoed back under user_phone, and the result is tagged with
        // loadType.
        ApiClient.notifyResult(manager, callback, ParamMap.create().add("status", status).add("user_phone", phone),
                (String) params.get("loadType"));
        return result;
    }
}
