/*
 * Parses the "relist" array of a note-list response through HttpManager.parseNote and attaches
 * each note's average score. It then passes the list, with the stored load-type tag, to the
 * callback. parse returns the input unchanged. The callback is notified on blank input and after a
 * JSONException as well, with an empty or partly filled list.
 */
package app.net.request;

import app.util2.AppHelper;
import app.util.AppLogger;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteListParser4 implements ParserJson {
    public final HttpManager manager;
    public final ResultCallback callback;
    public final String tag;

    public NoteListParser4(HttpManager manager, ResultCallback callback, String loadType) {
        this.manager = manager;
        this.callback = callback;
        // The constructor's loadType is kept as the tag passed back with the result.
        this.tag = loadType;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        JSONArray array = null;
        ArrayList notes = new ArrayList();
        AppLogger.logError("HttpManager", "----------->result:" + result);
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonobject = new JSONObject(result);
                Note note;
                if (jsonobject.has("relist")) {
                    array = jsonobject.getJSONArray("relist");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        note = manager.parseNote(json);
                        // A note without average_score gets a score of -1, the fallback value
                        // passed to optDouble.
                        note.setScore((float) HttpManager.optDouble(manager, json, "average_score", -1));
                        notes.add(note);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpManager.notifyResult(manager, callback, notes, tag);
        return result;
    }
}
