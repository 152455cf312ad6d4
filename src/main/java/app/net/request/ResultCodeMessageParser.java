/*
 * Reads the result field of a response and posts it as arg1 of a message with what 63 to the
 * stored Handler, returning the response unchanged.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultCodeMessageParser implements ParserJson {
    public final Handler handler;
    public final HttpManager owner;

    public ResultCodeMessageParser(HttpManager httpManager, Handler handler) {
        this.owner = httpManager;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseCode(result);
    }

    public String parseCode(String resultMessage) {
        // This stays 2 for a blank body, a JSON error or a missing result field, so the handler
        // cannot tell those cases from a real result of 2.
        int resultCode = 2;
        if (!AppHelper.isBlank(resultMessage)) {
            try {
                JSONObject obj = new JSONObject(resultMessage);
                if (obj.has("result")) {
                    resultCode = obj.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The message is sent on every path.
        Message message = Message.obtain();
        message.what = 63;
        message.arg1 = resultCode;
        this.handler.sendMessage(message);
        return resultMessage;
    }
}
