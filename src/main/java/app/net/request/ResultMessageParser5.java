/*
 * Reads the result field of a response and posts it to a Handler as a Message with what 54 and the
 * value in arg1.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultMessageParser5 implements ParserJson {
    public final HttpManager jsonReader;
    public final Handler handler;

    public ResultMessageParser5(HttpManager jsonReader, Handler handler) {
        this.jsonReader = jsonReader;
        this.handler = handler;
    }

    @Override
    public Object parse(String json) {
        parseResultMessage(json);
        return json;
    }

    public String parseResultMessage(String json) {
        // result stays 2 when the body is blank, unparsable or has no result key, so the Handler
        // receives a message on every call.
        int result = 2;
        if (!AppHelper.isBlank(json)) {
            try {
                JSONObject jObj = new JSONObject(json);
                if (jObj.has("result")) {
                    result = jObj.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // obtain takes a Message from Android's shared pool instead of allocating one.
        Message message = Message.obtain();
        message.what = 54;
        message.arg1 = result;
        handler.sendMessage(message);
        return json;
    }
}
