/*
 * Reads the integer "result" from a JSON response and posts it to a Handler as arg1 of a message
 * with what 61; parse returns the raw response.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;
import app.util2.AppHelper;

public class HandlerResultParser implements ParserJson {
    public final ApiClient helper;
    public final Handler handler;

    public HandlerResultParser(ApiClient helper, Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public Object parse(String response) {
        parseResult(response);
        return response;
    }

    public String parseResult(String response) {
        // 2 is sent whenever the response is blank, is not valid JSON or lacks "result".
        int result = 2;
        if (!AppHelper.isBlank(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("result")) {
                    result = json.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A message is sent on every path, including those failures.
        Message message = Message.obtain();
        message.what = 61;
        message.arg1 = result;
        handler.sendMessage(message);
        return response;
    }
}
