/*
 * Reads "resultcode" and "noteid" from a submission reply and posts them to the handler as message
 * 102, with the code in arg1 and the note id in arg2. The raw reply is logged first and returned
 * unchanged.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class SubmitNoteParser implements ParserJson {
    public final Handler handler;
    public final HttpManager dispatcher;

    public SubmitNoteParser(HttpManager dispatcherVar, Handler handler) {
        dispatcher = dispatcherVar;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    public String parseResponse(String result) {
        // Both default to 0, which is what the handler sees for a blank or malformed reply or a
        // missing key. For example, a reply of {"resultcode":1} posts arg1 1 and arg2 0.
        int resultCode = 0;
        int noteId = 0;
        Log.i("xcf", "------submitNote-------parse,result:" + result);
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("resultcode")) {
                    resultCode = obj.getInt("resultcode");
                }
                if (obj.has("noteid")) {
                    noteId = obj.getInt("noteid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 102;
        msg.arg1 = resultCode;
        msg.arg2 = noteId;
        handler.sendMessage(msg);
        return result;
    }
}
