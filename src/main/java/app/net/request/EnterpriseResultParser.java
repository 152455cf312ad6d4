/*
 * Turns the reply to an enterprise publish request into a map of resultcode, msg and eid strings
 * and passes it to ApiClient.notifyResult under the tag "PublishEnterprise". A blank or unparsable
 * reply is reported with a null map instead.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseResultParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;

    public EnterpriseResultParser(ApiClient helper, ResultCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jobj = new JSONObject(result);
                HashMap<String, String> params = new HashMap<>();
                // The int is converted with String.valueOf, so a code such as 1 reaches the
                // callback as "1".
                params.put("resultcode", String.valueOf(ApiClient.getInt(helper, jobj, "resultcode", 2)));
                params.put("msg", ApiClient.getString(helper, jobj, "msg", ""));
                params.put("eid", ApiClient.getString(helper, jobj, "eid", ""));
                ApiClient.notifyResult(helper, callback, params, "PublishEnterprise");
                // Returning here keeps the null notification below from firing a second time after
                // a successful parse.
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.notifyResult(helper, callback, null, "PublishEnterprise");
        return result;
    }
}
