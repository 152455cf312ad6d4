/*
 * Writes the body of a note-deletion request: a JSON object holding the account id (passed through
 * AppHelper.appendAppFolder), action type 6 and the note id, encoded as UTF-8. JSON and I/O errors
 * are only printed, so the caller gets no signal that the body is empty or partial.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDeleteParam implements ParamWraper {

    public final HttpManager helper;
    public final String jid;
    public final int noteId;

    public NoteDeleteParam(HttpManager helper, String jid, int noteId) {
        this.helper = helper;
        this.jid = jid;
        this.noteId = noteId;
    }

    @Override
    public void writeParam(OutputStream outputStream) {
        try {
            JSONObject params = new JSONObject();
            params.put("jid", AppHelper.appendAppFolder(jid));
            params.put("actiontype", 6);
            params.put("noteid", noteId);
            // The body is written in one call, and the stream is neither flushed nor closed here;
            // that stays with the caller.
            outputStream.write(params.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
