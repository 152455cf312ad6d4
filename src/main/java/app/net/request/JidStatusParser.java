/*
 * Reads status and jid from a response and posts them to the Handler as a what=0 message, with
 * status in arg1 and jid in obj.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class JidStatusParser implements ParserJson {

    public final HttpManager dispatcher;

    public final Handler handler;

    public JidStatusParser(HttpManager dispatcher, Handler handler) {
        super();
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String body) {
        // Blank or malformed bodies send no message at all. A missing status becomes 0 and a
        // missing jid becomes null.
        if (!AppHelper.isBlank(body)) {
            try {
                JSONObject jbo = new JSONObject(body);
                int status = jbo.has("status") ? jbo
                        .getInt("status") : 0;
                String jid = jbo.has("jid") ? jbo.getString("jid") : null;
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = status;
                message.obj = jid;
                handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return body;
    }
}
