/*
 * Builds one action request as a JSON object and writes it straight into the request body stream.
 * The object holds the account id with the app folder appended, a fixed action type of 4, the note
 * id and the action info. Errors from building or writing are printed and not rethrown.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ActionRequestWriter implements ParamWraper {

    public final HttpManager helper;
    public final String jid;
    public final int noteId;
    public final int actionInfo;

    public ActionRequestWriter(HttpManager helper, String jid, int noteId, int actionInfo) {
        this.helper = helper;
        this.jid = jid;
        this.noteId = noteId;
        this.actionInfo = actionInfo;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject object = new JSONObject();
            object.put("jid", AppHelper.appendAppFolder(jid));
            object.put("actiontype", 4);
            object.put("noteid", noteId);
            object.put("actioninfo", actionInfo);
            // Encoding explicitly as UTF-8 keeps non-ASCII ids the same whatever the device's
            // default charset is.
            out.write(object.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
