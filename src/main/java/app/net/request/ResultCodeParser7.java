/*
 * Reads an integer "result" from the response and posts handler message 58 with it in arg1. The
 * message is sent on every path.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultCodeParser7 implements ParserJson {
    public final HttpManager api;
    public final Handler handler;

    public ResultCodeParser7(HttpManager api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        parseBody(result);
        return result;
    }

    public String parseBody(String result) {
        // 2 is sent when the body is blank, has no "result", or cannot be parsed. A non-integer
        // "result" makes getInt throw inside the try, which also leaves 2.
        int ret = 2;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("result")) {
                    ret = obj.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 58;
        msg.arg1 = ret;
        handler.sendMessage(msg);
        return result;
    }
}
