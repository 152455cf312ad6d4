/*
 * Parses a note-list reply into Note objects and delivers the list through
 * HttpManager.notifyResult with the type given at construction. Each entry of "relist" is built by
 * HttpManager.parseNote and then stamped with page-wide counts read from the same reply, so every
 * note carries the totals. A list is always delivered, and it is empty when the reply is blank or
 * has no entries.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteListParser3 implements ParserJson {
    public final HttpManager httpManager;
    public final ResultCallback callback;
    public final String type;

    public NoteListParser3(HttpManager httpManager, ResultCallback resultCallback, String str) {
        this.httpManager = httpManager;
        this.callback = resultCallback;
        this.type = str;
    }

    @Override
    public Object parse(String resultStr) {
        parseResult(resultStr);
        return resultStr;
    }

    public String parseResult(String resultStr) {
        List<Note> notes = new ArrayList<>();
        if (!AppHelper.isBlank(resultStr)) {
            try {
                JSONObject object = new JSONObject(resultStr);
                // Missing numeric counts default to 0 and missing text counts to null; with
                // notenum 40 and number 10, every note gets total 40 and current 10.
                int totalCount = object.has("notenum") ? object.getInt("notenum") : 0;
                int currentCount = object.has("number") ? object.getInt("number") : 0;
                String noteTotalCount = object.has("notenumstr") ? object.getString("notenumstr") : null;
                String noteCurrentCount = object.has("numberstr") ? object.getString("numberstr") : null;
                if (object.has("relist")) {
                    JSONArray relist = object.getJSONArray("relist");
                    if (relist != null && relist.length() > 0) {
                        for (int i = 0; i < relist.length(); i++) {
                            JSONObject note = relist.getJSONObject(i);
                            Note n = this.httpManager.parseNote(note);
                            n.setTotalCount(totalCount);
                            n.setCurrentCount(currentCount);
                            n.setNoteCurrentCount(noteCurrentCount);
                            n.setNoteTotalCount(noteTotalCount);
                            notes.add(n);
                        }
                    }
                }
            } catch (JSONException e) {
                // The list lives outside the try, so notes built before a malformed entry raised
                // JSONException are still delivered.
                e.printStackTrace();
            }
        }
        HttpManager.notifyResult(this.httpManager, this.callback, notes, this.type);
        return resultStr;
    }
}
