/*
 * Builds the JSON body for a note action, holding the user's directory value as jid plus action
 * type, note id and action info, and writes it to the request stream as UTF-8.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import app.util2.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteActionWriter implements ParamWraper {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    /**
     * type of action.
     */
    public final int actionType;
    /**
     * id of note to perform action.
     */
    public final int noteId;
    /**
     * further info for action.
     */
    public final String actionInfo;

    public NoteActionWriter(HttpManager api, int actionType, int noteId, String actionInfo) {

        this.api = api;

        this.actionType = actionType;
        this.noteId = noteId;
        this.actionInfo = actionInfo;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject object = new JSONObject();
            // The jid is read from AppHelper when the body is written, not when the writer is
            // built.
            object.put("jid", AppHelper.getUserDirectory());
            object.put("actiontype", actionType);
            object.put("noteid", noteId);
            // A null actionInfo makes put drop the actioninfo key instead of writing a JSON null.
            object.put("actioninfo", actionInfo);

            out.write(object.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            // Errors are only printed; on a JSON error nothing reaches the stream.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
