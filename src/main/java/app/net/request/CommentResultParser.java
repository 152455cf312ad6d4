/*
 * Parses the reply to a comment action into a string map of status, count, action type, message
 * and comment id. It hands that map, with the request's "loadType" value, to
 * HttpManager.notifyResult for the callback. parse delegates to parseResult, which returns the raw
 * string.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentResultParser implements ParserJson {
    public final HttpManager helper;
    public final ResultCallback callback;
    public final Map params;

    public CommentResultParser(HttpManager helper, ResultCallback cb, Map params) {
        this.helper = helper;
        this.callback = cb;
        this.params = params;
    }

    @Override
    public Object parse(String result) {
        return parseResult(result);
    }

    public String parseResult(String result) {
        // Status 2 is what gets reported when the reply is blank, not JSON, or has no
        // "resultcode". num and type fall back to 0.
        int status = 2, num = 0, type = 0;
        String msg = "";
        String classId = "";
        if (!AppHelper.isBlank(result)) {
            JSONObject jobj;
            try {
                jobj = new JSONObject(result);

                if (jobj.has("resultcode")) {
                    status = jobj.getInt("resultcode");
                }

                if (jobj.has("bookid")) {
                    // The value is discarded. The read's only effect is a JSONException for a
                    // non-integer "bookid", which leaves num, type, msg and classId at their
                    // defaults.
                    jobj.getInt("bookid");
                }

                if (jobj.has("num")) {
                    num = jobj.getInt("num");
                }

                if (jobj.has("actiontype")) {
                    type = jobj.getInt("actiontype");
                }

                msg = HttpManager.optString(helper, jobj, "msg", "");

                // The reply's "commentid" is exposed under the map key "classId".
                classId = HttpManager.optString(helper, jobj, "commentid", "");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The map is built on every path, so the callback always receives all five keys in
        // insertion order; a failed parse gives status "2", num "0", type "0" and empty strings.
        Map<String, String> datas = new LinkedHashMap<String, String>();
        datas.put("status", "" + status);
        datas.put("num", "" + num);
        datas.put("type", "" + type);
        datas.put("msg", msg);
        datas.put("classId", classId);
        // params must be non-null, and its "loadType" entry must be a String or null, otherwise
        // the cast throws.
        HttpManager.notifyResult(helper, callback, datas, (String) params.get("loadType"));
        return result;
    }
}
