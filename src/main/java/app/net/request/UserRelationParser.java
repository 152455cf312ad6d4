/*
 * Reads status and message from a relation response and reports them through the HTTP manager as a
 * HashMap of two strings. The tag is the relation type as text. A blank or malformed body still
 * reports a status of "2" and an empty message.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class UserRelationParser implements ParserJson {
    public final int relationType;
    public final ResultCallback callback;
    public final HttpManager helper;

    public UserRelationParser(HttpManager helper, ResultCallback callback, int relationType) {
        this.helper = helper;
        this.callback = callback;
        this.relationType = relationType;
    }

    @Override
    public String parse(String result) {
        AppLogger.logError("ACTIONUSERRELATION", "------UserRelation----->result:" + result);
        int status = 2;
        String message = "";
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jb = new JSONObject(result);
                if (jb.has("status")) {
                    // status is read as an int and turned into text before reporting, so for
                    // example 0 is sent as "0".
                    status = jb.getInt("status");
                }
                if (jb.has("message")) {
                    message = jb.getString("message");
                }
                if (jb.has("type")) {
                    jb.getInt("type");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap map = new HashMap();
        map.put("status", status + "");
        map.put("message", message);
        // The tag is the relation type converted to a string, so for example 3 becomes "3".
        helper.notifyResult(callback, map, relationType + "");
        return result;
    }
}
