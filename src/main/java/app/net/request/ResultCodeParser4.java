/*
 * Reads an integer result from a JSON body and posts it as arg1 of a Message with what 611 to the
 * Handler. parse returns the body unchanged.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultCodeParser4 implements ParserJson {
    public final HttpManager httpManager;
    public final Handler handler;

    public ResultCodeParser4(HttpManager httpManager, Handler handler) {
        this.httpManager = httpManager;
        this.handler = handler;
    }

    @Override
    public Object parse(String s) {
        parseBody(s);
        return s;
    }
    public String parseBody(String result) {
        // 2 is posted when the body is blank, lacks result, is not JSON, or holds a non-integer
        // result, so the handler gets a message in each of these cases.
        int code = 2;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("result")) {
                    code = obj.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 611;
        msg.arg1 = code;

        handler.sendMessage(msg);
        return result;
    }
}
