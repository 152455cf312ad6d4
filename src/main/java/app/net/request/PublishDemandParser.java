/*
 * Parses the publish-demand response into a string map of resultcode, msg and ordereid and reports
 * it through the helper's notifyResult under the tag "publishDemand".
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class PublishDemandParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;

    public PublishDemandParser(ApiClient helper, ResultCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("resultcode",
                        String.valueOf(helper.getInt(json, "resultcode", 2)));
                maps.put("msg", helper.getString(json, "msg", ""));
                maps.put("ordereid", helper.getString(json, "ordereid", ""));
                helper.notifyResult(callback, maps, "publishDemand");
                // Returning here keeps the null notification below from also firing, so each call
                // notifies exactly once.
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Blank or unparseable input reports null instead of a map.
        helper.notifyResult(callback, null, "publishDemand");
        return result;
    }
}
