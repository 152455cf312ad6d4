/*
 * Takes the integer result field from a reply, posts it to a Handler as arg1 of message 52, and
 * returns the raw text.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeParser5 implements ParserJson {

    public final HttpManager manager;
    public final Handler handler;

    public ResultCodeParser5(HttpManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        // 2 is sent when the body is blank, is not JSON, lacks result, or holds a result that is
        // not an integer.
        int resultcode = 2;
        if (!AppHelper.isBlank(result)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.has("result")) {
                    resultcode = jsonObject.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Posted on every path, so each response produces exactly one message.
        Message msg = Message.obtain();
        msg.what = 52;
        msg.arg1 = resultcode;
        handler.sendMessage(msg);
        return result;
    }
}
