/*
 * Reads the result code and book id from a JSON reply and posts them to the Handler as message 84,
 * with the code in arg1 and the book id in arg2.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class BookResultParser2 implements ParserJson {
    public final HttpManager httpManager;
    public final Handler handler;

    public BookResultParser2(HttpManager httpManager, Handler handler) {
        this.httpManager = httpManager;
        this.handler = handler;
    }

    @Override
    public Object parse(String resultStr) {
        parseResult(resultStr);
        return resultStr;
    }

    public String parseResult(String resultStr) {
        // Both values start at 2 and keep it when the reply is blank, unparseable or lacks the
        // key; {"result":0} posts arg1 0 and arg2 2.
        int bookId = 2;
        int result = 2;
        if (!AppHelper.isBlank(resultStr)) {
            try {
                JSONObject o = new JSONObject(resultStr);
                if (o.has("result")) {
                    result = o.getInt("result");
                }
                if (o.has("bookid")) {
                    bookId = o.getInt("bookid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 84;
        msg.arg1 = result;
        msg.arg2 = bookId;
        // A message is sent on every call, including for blank or malformed input.
        this.handler.sendMessage(msg);
        return resultStr;
    }
}
