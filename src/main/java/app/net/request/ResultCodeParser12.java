/*
 * Reads "resultcode" from a JSON reply and posts it to the handler as message 9 in arg1, returning
 * the raw reply unchanged.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultCodeParser12 implements ParserJson {
    public final Handler handler;
    public final HttpManager dispatcher;

    public ResultCodeParser12(HttpManager dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    public String parseResponse(String result) {
        // 2 is posted whenever the reply is blank, malformed or lacks "resultcode", so the handler
        // receives exactly one message per call.
        int resultCode = 2;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("resultcode")) {
                    resultCode = obj.getInt("resultcode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 9;
        msg.arg1 = resultCode;
        handler.sendMessage(msg);
        return result;
    }
}
