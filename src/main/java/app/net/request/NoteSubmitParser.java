/*
 * Reads resultcode and noteid from a note-submission response and posts them to a Handler as
 * message 102, with arg1 the result code and arg2 the note id.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class NoteSubmitParser implements ParserJson {
    public final HttpManager helper;

    public final Handler handler;

    public NoteSubmitParser(HttpManager httpManager, Handler handler) {
        this.helper = httpManager;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        AppLogger.logInfo("testzh", "------submitNote-------parse,result:" + result);
        // Both stay 0 when the body is blank, the key is absent or parsing fails before it is
        // read; a body with resultcode 1 but a noteid that is not a number sends arg1 1 and arg2
        // 0.
        int resultCode = 0;
        int note_id = 0;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jo = new JSONObject(result);
                if (jo.has("resultcode")) {
                    resultCode = jo.getInt("resultcode");
                }
                if (jo.has("noteid")) {
                    note_id = jo.getInt("noteid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message m = Message.obtain();
        m.what = 102;
        m.arg1 = resultCode;
        m.arg2 = note_id;
        this.handler.sendMessage(m);
        return result;
    }
}
