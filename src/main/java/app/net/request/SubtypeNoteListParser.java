/*
 * Parses a note-list reply only when its subtype is 2. It builds each entry of "relist" with
 * HttpManager.parseNote and delivers the list with the constructor's type.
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

public class SubtypeNoteListParser implements ParserJson {
    public final HttpManager httpManager;
    public final ResultCallback callback;
    public final String type;

    public SubtypeNoteListParser(HttpManager httpManager, ResultCallback resultCallback, String str) {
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
                // A missing subtype counts as 0, so such replies, like any subtype other than 2,
                // deliver an empty list. With subtype 2 but no relist, getJSONArray throws and the
                // empty list is delivered after the catch.
                if ((object.has("subtype") ? object.getInt("subtype") : 0) == 2) {
                    JSONArray relist = object.getJSONArray("relist");
                    if (relist != null && relist.length() > 0) {
                        for (int i = 0; i < relist.length(); i++) {
                            JSONObject note = relist.getJSONObject(i);
                            if (note != null) {
                                notes.add(this.httpManager.parseNote(note));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Delivery happens on every call, so a JSONException partway through still passes on the
        // notes parsed before it.
        HttpManager.notifyResult(this.httpManager, this.callback, notes, this.type);
        return resultStr;
    }
}
