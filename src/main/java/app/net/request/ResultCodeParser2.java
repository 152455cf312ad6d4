/*
 * Reads the integer result code of a reply and posts it to the Handler in arg1 of a freshly
 * obtained message.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultCodeParser2 implements ParserJson {
    public final HttpManager httpManager;
    public final Handler handler;

    public ResultCodeParser2(HttpManager httpManager, Handler handler) {
        this.httpManager = httpManager;
        this.handler = handler;
    }

    @Override
    public Object parse(String resultStr) {
        parseResult(resultStr);
        return resultStr;
    }

    public String parseResult(String resultStr) {
        // The code stays 2 when the reply is blank, malformed or has no result key.
        int result = 2;
        if (!AppHelper.isBlank(resultStr)) {
            try {
                JSONObject o = new JSONObject(resultStr);
                if (o.has("result")) {
                    result = o.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only arg1 is set; what stays at 0, as returned by Message.obtain.
        Message msg = Message.obtain();
        msg.arg1 = result;
        this.handler.sendMessage(msg);
        return resultStr;
    }
}
