/*
 * Reads an integer result code from the reply and posts it to the handler as arg1 of a message
 * with what 53.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeParser8 implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;

    public ResultCodeParser8(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Object parse(String content) {
        return parseBody(content);
    }

    public String parseBody(String content) {
        // 2 is kept when the body is blank, is not valid JSON, or lacks result. For example,
        // {"result":0} sends arg1 0, while "" sends 2.
        int result = 2;
        if (!AppHelper.isBlank(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("result")) {
                    result = jsonObject.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The message is sent on every path, including parse failures.
        Message msg = Message.obtain();
        msg.what = 53;
        msg.arg1 = result;
        handler.sendMessage(msg);
        return content;
    }
}
