/*
 * Parses a JSON action-result body into three integers and posts them to the Handler as one
 * Message with what 26. parse returns the input string unchanged, so the values reach callers only
 * through that message.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ActionResultParser2 implements ParserJson {
    public final HttpManager httpManager;
    public final Handler handler;

    public ActionResultParser2(HttpManager httpManager, Handler handler) {
        this.httpManager = httpManager;
        this.handler = handler;
    }

    @Override
    public Object parse(String s) {
        parseBody(s);
        return s;
    }

    public String parseBody(String result) {
        // The defaults 2, 0 and 2 are posted whenever the body is blank, a key is missing, or
        // parsing stops early.
        int resultCode = 2;
        int total = 0;
        int actionType = 2;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // Keys are read in this order inside one try, so the first value that is not an
                // int ends the reads. For example, {"resultcode":1,"num":"x","actiontype":3} posts
                // 1, 0 and 2, and a non-int noteid stops the later reads in the same way.
                if (obj.has("resultcode")) {
                    resultCode = obj.getInt("resultcode");
                }
                if (obj.has("noteid")) {
                    obj.getInt("noteid");
                }
                if (obj.has("num")) {
                    total = obj.getInt("num");
                }
                if (obj.has("actiontype")) {
                    actionType = obj.getInt("actiontype");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 26;
        msg.arg1 = resultCode;
        msg.arg2 = total;
        // actionType is boxed to an Integer because Message.obj holds an Object.
        msg.obj = actionType;
        handler.sendMessage(msg);

        return result;
    }
}
