/*
 * Logs the raw body, extracts its error_code string and posts it as the obj of a Message whose
 * what is left at its default. parse returns the body unchanged.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeParser implements ParserJson {
    public final HttpManager httpManager;
    public final Handler handler;

    public ErrorCodeParser(HttpManager httpManager, Handler handler) {
        this.httpManager = httpManager;
        this.handler = handler;
    }

    @Override
    public Object parse(String s) {
        parseBody(s);
        return s;
    }

    public String parseBody(String result) {
        Log.i("HttpManager", "--------result:" + result);
        // errorCode stays null when the key is missing or the body is not JSON, an empty string
        // included, because the catch below is empty.
        String errorCode = null;
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("error_code")) {
                errorCode = obj.getString("error_code");
            }
        } catch (JSONException e) {

        }
        Message msg = Message.obtain();
        msg.obj = errorCode;
        handler.sendMessage(msg);
        return result;
    }
}
