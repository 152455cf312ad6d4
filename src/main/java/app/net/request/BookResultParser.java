/*
 * Reads the result and bookid integers from a JSON response and posts them to an Android Handler
 * as one Message, with the caller's tag string as obj. The handler is messaged on every path, so a
 * blank or malformed body still arrives there, carrying the default values.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class BookResultParser implements ParserJson {

    public final HttpManager dispatcher;
    public final String tag;
    public final Handler handler;

    public BookResultParser(HttpManager dispatcher, String tag, Handler handler) {
        this.dispatcher = dispatcher;
        this.tag = tag;
        this.handler = handler;
    }

    @Override
    public Object parse(String rs) {
        return parseBody(rs);
    }

    public String parseBody(String rs) {

        // Defaults 3 and 2 survive when the body is blank, not JSON, or lacks the key; e.g.
        // {"result":1} gives arg1=1 and arg2=2.
        int result = 3;
        int bookId = 2;
        if (!AppHelper.isBlank(rs)) {

            try {
                JSONObject resultJson = new JSONObject(rs);
                if (resultJson.has("result")) {
                    result = resultJson.getInt("result");
                }
                if (resultJson.has("bookid")) {
                    bookId = resultJson.getInt("bookid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Message msg = Message.obtain();
        msg.what = 0x52;
        msg.arg1 = result;
        msg.arg2 = bookId;
        msg.obj = tag;
        handler.sendMessage(msg);
        return rs;
    }
}
