package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class AboutCopyRightParser implements ParserJson {
    public final HttpManager api;
    public final HashMap params;
    public final ResultCallback callback;

    public AboutCopyRightParser(HttpManager api, HashMap params, ResultCallback callback) {
        this.api = api;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        parseBody(result);
        return result;
    }

    public String parseBody(String result) {
        AppLogger.logError("AboutApplyCopyRight", "aboutCopyRight result =" + result);
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int noteId = 0;
                // When the response lacks the field, status is 2, noteid is 0 and key is an empty
                // string.
                int status = 2;
                String key = "";
                if (obj.has("noteid")) {
                    noteId = obj.getInt("noteid");
                }
                if (obj.has("status")) {
                    status = obj.getInt("status");
                }
                if (obj.has("msg")) {
                    // The response's "msg" field is stored under the map key "key".
                    key = obj.getString("msg");
                }
                HashMap resMap = new HashMap<>();
                resMap.put("noteid", noteId);
                resMap.put("status", status);
                resMap.put("key", key);
                // reply comes from the request params, not from the response.
                resMap.put("reply", params.get("reply"));
                String loadType = params.get("loadType") != null ? params.get("loadType").toString() : "";
                HttpManager.collectingList(api, callback, resMap, loadType);
                // Returning here stops the null report below from also running for a parsed body.
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a blank body or a JSONException, for example a non-JSON body or a
        // non-integer noteid. A missing loadType becomes "".
        String loadType = params.get("loadType") != null ? params.get("loadType").toString() : "";
        HttpManager.collectingList(api, callback, null, loadType);
        return result;
    }
}
