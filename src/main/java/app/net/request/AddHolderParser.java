/*
 * Parses a JSON reply and forwards only its integer "result" field to the handler as a Message
 * with what 36. parse simply delegates to parseResponse, which returns the raw reply text on every
 * path.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class AddHolderParser implements ParserJson {
    public final Handler handler;
    public final HttpManager dispatcher;

    public AddHolderParser(HttpManager dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    public String parseResponse(String result) {
        AppLogger.e("TYPE_ADD_HOLDER", "result: " + result);
        // Stays 0 when the reply is blank, lacks "result" or is malformed, so the handler sees 0
        // in every failure case.
        int resultCode = 0;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("result")) {
                    resultCode = obj.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 36;
        msg.arg1 = resultCode;
        handler.sendMessage(msg);
        return result;
    }
}
