/*
 * Parses a note-list response into Note objects and passes the list, with the caller's extra
 * string, to HttpManager.collectingList. collectingList is called even when the body is blank or
 * malformed. Each relist entry is built by the dispatcher's parseNote and then given the entry's
 * paintertype and the top-level stage value.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteListParser2 implements ParserJson {

    public final HttpManager dispatcher;
    public final ResultCallback callback;
    public final String extra;

    public NoteListParser2(HttpManager dispatcher, ResultCallback callback, String extra) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public Object parse(String rs) {
        return parseBody(rs);
    }

    public String parseBody(String rs) {

        // stage defaults to 0 and is read before the list, so every note gets the same number;
        // e.g. {"stage":4,"relist":[a,b]} gives two notes numbered 4.
        int noteNumber = 0;
        ArrayList<Note> noteList = new ArrayList<Note>();

        if (!AppHelper.isBlank(rs)) {
            try {
                JSONObject mainObj = new JSONObject(rs);
                if (mainObj.has("stage")) {
                    noteNumber = mainObj.getInt("stage");
                }

                if (mainObj.has("relist")) {
                    JSONArray array = mainObj.getJSONArray("relist");

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // A JSONException in any entry ends the loop but keeps the notes
                            // already added, so the list passed on can be partial.
                            Note note = dispatcher.parseNote(obj);
                            String painterType = HttpManager.optString(dispatcher, obj, "paintertype", "no_cer");
                            note.setAuthorPainterType(painterType);
                            note.setNoteNumber(noteNumber);
                            noteList.add(note);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpManager.collectingList(dispatcher, callback, noteList, extra);

        return rs;
    }
}
