/*
 * Extracts the integer result field from a reply and sends it to the handler as arg1 of message
 * 59.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultCodeParser11 implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;

    public ResultCodeParser11(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Object parse(String rawData) {
        // An empty body skips JSON parsing entirely.
        boolean blank = AppHelper.isBlank(rawData);
        // 2 is the value sent when the body is blank, unparsable or lacks result, so the handler
        // gets a message in each of those cases.
        int result = 2;
        if (!blank) {
            try {
                JSONObject obj1 = new JSONObject(rawData);
                if (obj1.has("result")) {
                    result = obj1.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message message = Message.obtain();
        message.what = 59;
        message.arg1 = result;
        handler.sendMessage(message);
        return rawData;
    }
}
