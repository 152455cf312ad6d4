/*
 * Parses the reply to an action request and sends its result code, count and action type to a
 * Handler in one Message with what 87. No JSONException leaves parseBody, and the raw text is
 * returned unchanged.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResultParser3 implements ParserJson {

    public final HttpManager manager;
    public final Handler handler;

    public ActionResultParser3(HttpManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        // Defaults for a blank body, invalid JSON or a missing key: code 2, count 0, type 0. A
        // JSONException partway through keeps the values already read.
        int resultcode = 2;
        int description = 0;
        int type = 0;

        if (!AppHelper.isBlank(result)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.has("resultcode")) {
                    resultcode = jsonObject.getInt("resultcode");
                }
                if (jsonObject.has("bookid")) {
                    jsonObject.getInt("bookid");
                }
                if (jsonObject.has("num")) {
                    description = jsonObject.getInt("num");
                }
                if (jsonObject.has("actiontype")) {
                    type = jsonObject.getInt("actiontype");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A message is sent on every path, so the handler gets one reply even for a blank
        // response.
        Message msg = Message.obtain();
        msg.what = 87;
        msg.arg1 = resultcode;
        msg.arg2 = description;
        // The type goes into obj as a boxed Integer because arg1 and arg2 already hold the code
        // and the count.
        msg.obj = type;
        handler.sendMessage(msg);
        return result;
    }
}
