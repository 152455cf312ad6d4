/*
 * Writes a relation request body as UTF-8 JSON. The body holds the acting and the target account
 * ids, each with the app folder appended, plus the relation name and an integer type. Errors from
 * building or writing are printed and not rethrown.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class RelationRequestWriter implements ParamWraper {
    public final HttpManager helper;
    public final String jid;
    public final String vsjid;
    public final String relationName;
    public final int type;

    public RelationRequestWriter(HttpManager helper, String jid, String vsjid, String relationName, int type) {
        this.helper = helper;
        this.jid = jid;
        this.vsjid = vsjid;
        this.relationName = relationName;
        this.type = type;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject object = new JSONObject();
            object.put("jid", AppHelper.appendAppFolder(jid));
            // Both ids pass through appendAppFolder, so the server receives them in the same form.
            object.put("vsjid", AppHelper.appendAppFolder(vsjid));
            // The relation name and the type are sent exactly as passed to the constructor.
            object.put("relationname", relationName);
            object.put("type", type);
            out.write(object.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
