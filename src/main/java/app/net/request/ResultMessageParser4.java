/*
 * Reads the integer 'result' from a response and always posts it to the Handler in arg1 of a
 * what=55 message. parse returns the raw text.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultMessageParser4 implements ParserJson {

    public final HttpManager dispatcher;

    public final Handler handler;

    public ResultMessageParser4(HttpManager dispatcher, Handler handler) {
        super();
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String responseString) {
        // Stays 2 when the body is blank, malformed or lacks 'result', so the message is sent even
        // then.
        int result = 2;
        if (!AppHelper.isBlank(responseString)) {
            try {
                JSONObject jbo = new JSONObject(responseString);
                if (jbo.has("result")) {
                    result = jbo.getInt("result");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A pooled Message from Message.obtain is used, and it carries no obj.
        Message message = Message.obtain();
        message.what = 55;
        message.arg1 = result;
        handler.sendMessage(message);
        return responseString;
    }

}
