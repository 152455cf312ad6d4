/*
 * Parses one page of a class's note list. The owner's parseNote turns each relist entry into a
 * Note, the page-level counts are copied onto it, and the list goes to collectingList with the
 * stored callback and tag. The answer's classid must equal the classId given at construction, or
 * an empty list is sent. Success therefore sends a list, possibly empty, while blank input or a
 * JSON error sends null.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteListParser6 implements ParserJson {
    public final HttpManager owner;
    public final String classId;
    public final ResultCallback callback;
    public final String tag;

    public NoteListParser6(HttpManager owner, String classId, ResultCallback callback, String tag) {
        this.owner = owner;
        this.classId = classId;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    /**
     * A blank result reports a failure (null), and a JSONException is printed and also reports a
     * failure.
     * Returns the input unchanged.
     */
    public String parseResult(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                List<Note> items=new ArrayList<>();

                // Only notes of the requested class are collected
                if (jsonObject.has("classid")&&jsonObject.getString("classid").equals(classId)){
                    // The four counts default to 0 or null when their keys are missing, and the
                    // same values go onto every note of the page.
                    int total = 0;
                    int number=0;
                    String ntotalStr=null;
                    String ncurrentStr=null;
                    if(jsonObject.has("notenum"))
                        total=jsonObject.getInt("notenum");
                    if(jsonObject.has("number"))
                        number=jsonObject.getInt("number");
                    if(jsonObject.has("notenumstr"))
                        ntotalStr=jsonObject.getString("notenumstr");
                    if(jsonObject.has("numberstr"))
                        ncurrentStr=jsonObject.getString("numberstr");
                    if (jsonObject.has("relist")) {
                        JSONArray array = jsonObject.getJSONArray("relist");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Note note = owner.parseNote(object);

                                note.setTotalCount(total);
                                note.setCurrentCount(number);
                                note.setNoteCurrentCount(ncurrentStr);
                                note.setNoteTotalCount(ntotalStr);
                                items.add(note);
                            }
                        }
                    }
                }
                // Sits outside the classid check, so a mismatched answer still gets a reply, as an
                // empty list rather than null.
                owner.collectingList(callback,items,tag);

            } catch (JSONException e) {
                e.printStackTrace();
                owner.collectingList(callback, null, tag);
            }

        } else {
            owner.collectingList(callback, null, tag);
        }

        return result;

    }
}
