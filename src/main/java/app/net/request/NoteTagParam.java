/*
 * Writes a JSON request body with a fixed actiontype of 17, the note id and the user tag id,
 * encoded as UTF-8. Unlike the other writers, jid comes from AppHelper.getUserDirectory rather
 * than from a value the caller supplies. JSON and I/O errors are printed and swallowed.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteTagParam implements ParamWraper {

    public final HttpManager dispatcher;
    public final int noteId;
    public final String userTagId;

    public NoteTagParam(HttpManager dispatcher, int noteId, String userTagId) {
        this.dispatcher = dispatcher;
        this.noteId = noteId;
        this.userTagId = userTagId;
    }

    @Override
    public void writeParam(OutputStream output) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("jid", AppHelper.getUserDirectory());
            obj.put("actiontype", 17);
            obj.put("noteid", noteId);
            obj.put("usertagid", userTagId);
            String body = obj.toString();
            // The full body is logged at info level under the "HttpManager" tag before it is sent.
            Log.i("HttpManager", "----------->obj1.toString():" + body);
            output.write(body.getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
