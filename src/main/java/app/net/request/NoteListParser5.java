/*
 * Turns a JSON note-list response into Note objects, delegating the parsing of each item to
 * HttpManager.parseNote, and delivers the list through HttpManager.collectingList with the stored
 * callback and tag. Top-level counts, defaulting to 0 or null, are copied onto every note.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import app.util2.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteListParser5 implements ParserJson {
    public final ResultCallback callback;
    public final String tag;
    public final HttpManager owner;

    public NoteListParser5(HttpManager httpManager, ResultCallback totalCallback,
                           String totalManager) {
        super();
        this.owner = httpManager;
        this.callback = totalCallback;
        this.tag = totalManager;
    }

    @Override
    public Object parse(String responseInfo) {
        parseNoteList(responseInfo);
        return responseInfo;
    }

    /**
     * collectingList sits outside the try, so it always runs: a blank response gives an empty
     * list, and a JSONException partway through delivers the notes parsed before it.
     */
    public String parseNoteList(String responseInfo) {
        ArrayList<Note> list = new ArrayList<Note>();
        if(!AppHelper.isBlank(responseInfo)){
            try {
                JSONObject object = new JSONObject(responseInfo);
                int totalCount = object.has("notenum") ? object.getInt("notenum") : 0;
                int currentCount = object.has("number") ? object.getInt("number") : 0;
                String bookTotalCount = object.has("notenumstr") ? object.getString("notenumstr") : null;
                String bookCurrentCount = object.has("numberstr") ? object.getString("numberstr") : null;
                // A missing or empty relist still reaches collectingList, with an empty list.
                if (object.has("relist")) {
                    JSONArray relist = object.getJSONArray("relist");
                    if (relist != null && relist.length() > 0) {
                        for (int i = 0; i < relist.length(); i++) {
                            JSONObject noteItem = relist.getJSONObject(i);
                            Note note = owner.parseNote(noteItem);
                            note.setCurrentCount(currentCount);
                            note.setTotalCount(totalCount);
                            note.setNoteTotalCount(bookTotalCount);
                            note.setNoteCurrentCount(bookCurrentCount);
                            list.add(note);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        owner.collectingList(callback, list, tag);
        return responseInfo;
    }
}
