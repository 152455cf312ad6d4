/*
 * Turns a draw-list JSON answer into Note objects and passes them, with an empty tag, to the
 * owner's collectingList. Each drawlist entry becomes one Note, every key is optional, and every
 * Note is stamped with the answer's page number. Unlike every other parser here, a JSON error
 * skips the callback entirely, so the caller hears nothing; a null callback also skips it. Input
 * is not checked for blank before new JSONObject, so a blank string ends in that error path.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawListParser implements ParserJson {
    public final HttpManager owner;

    public final ResultCallback callback;

    public DrawListParser(HttpManager owner, ResultCallback callback) {
        this.owner = owner;


        this.callback = callback;
    }

    @Override
    public Object parse(String result) {

        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        Log.i("HttpManager", "----getDrawList----result:" + result);

        try {

            List<Note>notes=new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            // The page stays 0 when the key is missing, and that 0 is stamped on every note.
            int currentPage = 0;
            if (jsonObject.has("page"))
                currentPage = jsonObject.getInt("page");
            if (jsonObject.has("drawlist")) {
                JSONArray array = jsonObject.getJSONArray("drawlist");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // A non-object entry makes getJSONObject throw, which drops the whole
                        // list, not just that entry.
                        JSONObject object = array.getJSONObject(i);
                        Note note = new Note();
                        if (object.has("jid")) {
                            note.setNoteAuthorId(object.getString("jid"));
                        }
                        if (object.has("nickname")) {
                            note.setNoteAuthor(object.getString("nickname"));
                        }
                        if (object.has("faceurl")) {
                            note.setNoteAuthorPhoto(object.getString("faceurl"));
                        }
                        if (object.has("url")) {
                            note.setNailPath(object.getString("url"));
                        }
                        if (object.has("noteid")) {
                            note.setNoteId(object.getInt("noteid"));
                        }
                        if (object.has("aspectratio")) {
                            // Both ratios are read as double and narrowed to float; for example,
                            // 1.3333333333 becomes 1.3333334.
                            note.setAspectratio((float) object.getDouble("aspectratio"));
                        }
                        if (object.has("originalratio")) {
                            note.setOriginalratio((float) object.getDouble("originalratio"));
                        }
                        if (object.has("notetype")) {
                            note.setNoteType(object.getInt("notetype"));
                        }
                        if (object.has("havevoice")) {
                            // havevoice is kept as a string and is not parsed as a flag.
                            note.setHaveVoice(object.getString("havevoice"));
                        }
                        if (object.has("headline")) {
                            note.setNoteTitle(object.getString("headline"));
                        }
                        if (object.has("praise")) {
                            note.setVotes(object.getInt("praise"));
                        }
                        if (object.has("ismember")) {
                            note.setIsmember(object.getInt("ismember"));
                        }
                        note.setPagenum(currentPage);
                        notes.add(note);
                    }
                }
            }
            if (callback != null) {
                // Notes go out even when drawlist is missing, as an empty list.
                owner.collectingList(callback, notes, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }
}
