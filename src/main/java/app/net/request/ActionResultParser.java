/*
 * Turns an action response into a map of integer fields and hands it, together with the stored
 * tag, to the callback through HttpManager.notifyResult. parse delegates to parseResult and
 * returns the raw input string unchanged. A blank body or a JSON error does not stop the
 * notification: the map is still built from whatever was read, falling back to defaults.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResultParser implements ParserJson {
    public final HttpManager manager;
    public final String actionNum;
    public final ResultCallback callback;
    public final String tag;
    public ActionResultParser(HttpManager manager, String actionNum,
                              ResultCallback callback, String tag) {
        this.manager = manager;
        this.actionNum = actionNum;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        JSONObject jobj = null;
        // Defaults used when the body is blank, is not JSON or lacks a key: code and actionType
        // start at 2, and the counts start at 0.
        int code = 2;
        int num = 0;
        int actionType = 2;
        int buynum = 0;
        int classId = 0;
        if (!AppHelper.isBlank(result)) {
            try {
                jobj = new JSONObject(result);
                if (jobj.has("resultcode")) {
                    code = jobj.getInt("resultcode");
                }
                if (jobj.has("num")) {
                    num = jobj.getInt("num");
                }
                if (jobj.has("actiontype")) {
                    actionType = jobj.getInt("actiontype");
                }
                if (jobj.has("buynum")) {
                    buynum = jobj.getInt("buynum");
                }
                classId = HttpManager.optInt(manager, jobj, "commentid", 0);
            } catch (JSONException e) {
                // A JSON error keeps the fields read before it, and the map below is still built
                // and sent.
                e.printStackTrace();
            }
        }
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("code", code);
        map.put("num", num);
        map.put("type", actionType);
        map.put("buynum", buynum);
        map.put("classId", classId);
        // For action types 2, 5 and 21 the map also gets actionnum. A blank body leaves actionType
        // at 2, so this branch runs then too. Integer.parseInt throws NumberFormatException if
        // actionNum is not a decimal integer, and in that case nothing is sent.
        if (actionType == 2 || actionType == 5 || actionType == 21) {
            map.put("actionnum", Integer.parseInt(actionNum));
        }
        HttpManager.notifyResult(manager, callback, map, tag);
        return result;
    }
}
