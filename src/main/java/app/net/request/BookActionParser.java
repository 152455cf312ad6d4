/*
 * Reads the outcome of a book action from a JSON reply and reports it to a Handler as message 83,
 * with the result code in arg1 and the action type in arg2. The defaults 2 and 1 are sent when the
 * reply is blank or malformed or lacks those fields, so a message goes out in every case.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class BookActionParser implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;

    public BookActionParser(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return this.parseBookAction(result);
    }

    public String parseBookAction(String result) {
        // Values read before a JSON error are kept. For example, {"result":1,"type":"x"} fails on
        // "type" and sends arg1 = 1 and arg2 = 1.
        int operate = 2;
        int actionType = 1;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("result")) {
                    operate = object.getInt("result");
                }

                if (object.has("bookid")) {
                    // the book id is read but not used
                    object.getInt("bookid");
                }

                if (object.has("type")) {
                    actionType = object.getInt("type");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Message message = Message.obtain();
        message.what = 83;
        message.arg1 = operate;
        message.arg2 = actionType;
        handler.sendMessage(message);
        return result;
    }
}
