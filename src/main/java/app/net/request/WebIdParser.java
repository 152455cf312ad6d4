/*
 * Extracts the "webid" string from a response and posts it to the handler as the obj of a message
 * whose what is left at 0. parse returns the input unchanged.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class WebIdParser implements ParserJson {
    public final HttpManager manager;
    public final Handler handler;
    public WebIdParser(HttpManager manager, Handler h) {
        this.manager = manager;
        this.handler = h;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        Log.i("HttpManager", "------------result:" + result);
        // content stays null for a blank body, a body without webid, or a JSONException. That null
        // is still posted to the handler.
        String content = null;
        try {

            if (!AppHelper.isBlank(result)) {
                JSONObject jsObj = new JSONObject(result);
                if (jsObj.has("webid")) {
                    content = jsObj.getString("webid");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Message msg = Message.obtain();
        msg.obj = content;
        handler.sendMessage(msg);
        return result;
    }
}
