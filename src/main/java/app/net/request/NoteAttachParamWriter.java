/*
 * Serialises a request body as one JSON object and writes it to the output stream as UTF-8. The
 * caller's params map is copied in first, then an "attach" array built from the Note list and an
 * "at" array built from the UserAt list are added. Both arrays are always present, empty when
 * their list is empty.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dalbevik.JsonRequestBuilder;
import app.util2.AppHelper;

public class NoteAttachParamWriter implements ParamWraper {
    public final ApiClient helper;
    public final Map params;
    public final List notes;
    public final List users;

    public NoteAttachParamWriter(ApiClient helper, Map params, List notes, List users) {
        this.helper = helper;
        this.params = params;
        this.notes = notes;
        this.users = users;
    }

    @Override
    public void writeParam(OutputStream stream) {
        try {
            JSONObject obj = new JSONObject();
            for (Object key : params.keySet()) {
                // Keys are cast to String, so a non-String key throws ClassCastException, which
                // the catch clauses below do not handle.
                obj.put((String) key, params.get(key));
            }
            JSONArray notearray = new JSONArray();
            if (!AppHelper.isListEmpty(notes)) {
                JSONObject tempObj = null;
                for (int i = 0; i < notes.size(); i++) {
                    tempObj = new JSONObject();
                    tempObj.put("type", ((Note) notes.get(i)).getNoteType());
                    // Type 12 sends a fixed value from JsonRequestBuilder plus the nail path and
                    // dimensions, type 13 sends the note id, nail path and book id, and any other
                    // type sends the note id with getMidurl.
                    if (((Note) notes.get(i)).getNoteType() == 12) {
                        tempObj.put("value",
                                JsonRequestBuilder.attachValue);
                        tempObj.put("url", ((Note) notes.get(i)).getNailPath());
                        tempObj.put("width", ((Note) notes.get(i)).getWidth());
                        tempObj.put("height", ((Note) notes.get(i)).getHeight());
                    } else if (((Note) notes.get(i)).getNoteType() == 13) {
                        tempObj.put("value", ((Note) notes.get(i)).getNoteId());
                        tempObj.put("url", ((Note) notes.get(i)).getNailPath());
                        tempObj.put("bookid", ((Note) notes.get(i)).getBookid());
                    } else {
                        tempObj.put("value", ((Note) notes.get(i)).getNoteId());
                        tempObj.put("url", ((Note) notes.get(i)).getMidurl());
                    }
                    // aspectratio and name are added for every type.
                    tempObj.put("aspectratio",
                            ((Note) notes.get(i)).getAspectratio());
                    tempObj.put("name", ((Note) notes.get(i)).getNoteTitle());
                    notearray.put(tempObj);
                }
            }
            // A caller-supplied "attach" or "at" entry in params is overwritten here, since these
            // puts come after the copy.
            obj.put("attach", notearray);

            JSONArray atArray = new JSONArray();
            if (!AppHelper.isListEmpty(users)) {
                for (Object object : users) {
                    JSONObject temp = new JSONObject();
                    temp.put("jid", ((UserAt) object).getJid());
                    temp.put("nickname", ((UserAt) object)
                            .getNickname());
                    temp.put("location", ((UserAt) object).getLocation());
                    atArray.put(temp);
                }
            }
            obj.put("at", atArray);
            // Everything is written in one call at the end, so a JSONException during building
            // leaves the stream untouched.
            stream.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
