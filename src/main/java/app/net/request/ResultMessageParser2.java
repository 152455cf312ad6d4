/*
 * Reads the integer "result" field of a response and posts it to the handler as arg1 of an
 * obtained message. The message's what is left at 0.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultMessageParser2 implements ParserJson {
    public final HttpManager manager;
    public final Handler handler;

    public ResultMessageParser2(HttpManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        // The code stays 2 when the body is blank, is not JSON or has no result field. The handler
        // still receives a message on each of those paths.
        int code = 2;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsObj = new JSONObject(result);
                if (jsObj.has("result")) {
                    code = jsObj.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.arg1 = code;
        handler.sendMessage(msg);
        return result;
    }
}
