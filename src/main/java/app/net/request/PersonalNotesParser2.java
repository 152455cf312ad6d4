/*
 * Parses a personal-notes reply into a list of Note objects via HttpManager.parseNote. It posts
 * the list to the Handler as message 27, with the list in obj and the request id given to the
 * constructor in arg1.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class PersonalNotesParser2 implements ParserJson {
    public final HttpManager httpManager;
    public final Handler handler;
    public final int requestId;

    public PersonalNotesParser2(HttpManager httpManager, int i, Handler handler) {
        this.httpManager = httpManager;
        this.requestId = i;
        this.handler = handler;
    }

    @Override
    public Object parse(String resultStr) {
        parseResult(resultStr);
        return resultStr;
    }

    public String parseResult(String resultStr) {
        AppLogger.logError("getPersonalNotes", "getPersonalNotes  result = " + resultStr);
        // The list is created before parsing. A blank reply or a missing "relist" therefore posts
        // an empty list, and a JSONException midway posts the notes parsed up to that point.
        List<Note> sysNotes = new ArrayList<>();
        if (!AppHelper.isBlank(resultStr)) {
            try {
                JSONObject object = new JSONObject(resultStr);
                if (object.has("relist")) {
                    JSONArray relist = object.getJSONArray("relist");
                    for (int i = 0; i < relist.length(); i++) {
                        sysNotes.add(this.httpManager.parseNote(relist.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 27;
        msg.obj = sysNotes;
        msg.arg1 = this.requestId;
        // The message is sent on every call, whatever the reply held.
        this.handler.sendMessage(msg);
        return resultStr;
    }
}
