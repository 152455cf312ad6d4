/*
 * Writes the JSON body for a note action as UTF-8. The body holds the jid after
 * AppHelper.appendAppFolder, a fixed actiontype of 5, the note id and the action info value.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteActionParamWriter implements ParamWraper {
    public final HttpManager owner;
    public final String jid;
    public final int noteId;
    public final int actionInfo;

    public NoteActionParamWriter(HttpManager owner, String jid, int noteId, int actionInfo) {
        this.owner = owner;
        this.jid = jid;
        this.noteId = noteId;
        this.actionInfo = actionInfo;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject object = new JSONObject();
            object.put("jid", AppHelper.appendAppFolder(jid));
            // actiontype is always 5 here; only the jid, noteid and actioninfo vary between
            // instances.
            object.put("actiontype", 5);
            object.put("noteid", noteId);
            object.put("actioninfo", actionInfo);
            out.write(object.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
