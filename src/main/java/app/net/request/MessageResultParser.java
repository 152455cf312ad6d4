/*
 * Extracts result and msg from a response and always posts them to the Handler as a what=31
 * message, with result in arg1 and msg in obj.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResultParser implements ParserJson {

    public final HttpManager dispatcher;

    public final Handler handler;

    public MessageResultParser(HttpManager dispatcher, Handler handler) {
        super();
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String body) {
        // These defaults survive a blank or malformed body, so the message still goes out with
        // result 2 and an empty msg.
        int result = 2;
        String msg = "";
        if (!AppHelper.isBlank(body)) {
            try {
                JSONObject jbo = new JSONObject(body);
                if (jbo.has("vsjid")) {
                    jbo.getString("vsjid");
                }

                if (jbo.has("result")) {
                    result = jbo.getInt("result");
                }
                // msg is read through HttpManager.optString, with an empty string passed as the
                // fallback.
                msg = HttpManager.optString(dispatcher, jbo, "msg", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message message = Message.obtain();
        message.what = 31;
        message.arg1 = result;
        message.obj = msg;
        handler.sendMessage(message);
        return body;
    }

}
