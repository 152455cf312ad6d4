/*
 * Parses a submission reply into a map holding "resultcode" and "msg" strings and hands it to the
 * callback through ApiClient.notifyResult, tagged with the "loadType" entry of the request params.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class InvitationDemandParser implements ParserJson {
    public final ResultCallback callback;
    public final ApiClient reader;
    public final HashMap params;

    public InvitationDemandParser(ApiClient dispatcher, ResultCallback callback, HashMap params) {
        reader = dispatcher;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    public String parseResponse(String result) {
        AppLogger.e("SUBMITINVITATIONDEMAND", "submitInvitationDemand result: " + result);
        // The map stays empty for a blank or malformed reply, so the callback must handle missing
        // keys. Otherwise "2" and "" are given to ApiClient.getString as the fallbacks for the two
        // keys.
        HashMap<String, String> values = new HashMap<>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                values.put("resultcode", ApiClient.getString(reader, obj, "resultcode", "2"));
                values.put("msg", ApiClient.getString(reader, obj, "msg", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.notifyResult(reader, callback, values, (String) params.get("loadType"));
        return result;
    }
}
