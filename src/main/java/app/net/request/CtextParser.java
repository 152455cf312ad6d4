/*
 * Reads a result code and a ctext string from a JSON body and posts them to the Handler as a
 * Message with what 51, obj holding the text and arg1 the code.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class CtextParser implements ParserJson {
    public final HttpManager httpManager;
    public final Handler handler;

    public CtextParser(HttpManager httpManager, Handler handler) {
        this.httpManager = httpManager;
        this.handler = handler;
    }

    @Override
    public Object parse(String s) {
        parseBody(s);
        return s;
    }

    public String parseBody(String result) {

        String ctext = "";
        // An empty ctext and code 2 remain when the body is blank, the keys are absent, or parsing
        // fails.
        int code = 2;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("result")) {
                    // result is read before ctext, so a non-integer result throws before ctext is
                    // reached. For example, {"result":"x","ctext":"hi"} posts "" with code 2.
                    code = obj.getInt("result");
                }
                if (obj.has("ctext")) {
                    ctext = obj.getString("ctext");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 51;
        msg.obj = ctext;
        msg.arg1 = code;
        handler.sendMessage(msg);

        return result;
    }
}
