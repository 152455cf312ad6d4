/*
 * Reads "resultcode" from a JSON reply and posts it to the handler as message 64 in arg1,
 * returning the raw reply.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;

public class CollectLabelParser implements ParserJson {

    public final Handler handler;
    public final HttpManager dispatcher;

    public CollectLabelParser(HttpManager dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    public String parseResponse(String result) {
        AppLogger.e("COLLECTLABEL", "Collecting result: " + result);
        // 2 is sent when the reply parses but has no "resultcode".
        int resultCode = 2;
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("resultcode")) {
                resultCode = obj.getInt("resultcode");
            }
            Message msg = Message.obtain();
            msg.what = 64;
            msg.arg1 = resultCode;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            // Unlike the parsers that send a default, a reply that fails to parse posts no message
            // at all, so the handler hears nothing.
            e.printStackTrace();
        }
        return result;
    }
}
