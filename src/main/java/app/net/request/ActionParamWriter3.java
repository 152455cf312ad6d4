/*
 * Writes the request body for an action of type 3 onto the given stream: a JSON object with the
 * user id and the appre and class ids, encoded as UTF-8.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import app.util2.AppHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionParamWriter3 implements ParamWraper {
    public final String jid;
    public final int appreId;
    public final int classId;
    public final HttpManager owner;

    public ActionParamWriter3(HttpManager owner, String jid, int appreId, int classId) {
        this.owner = owner;
        this.jid = jid;
        this.appreId = appreId;
        this.classId = classId;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject jb = new JSONObject();
            // The jid is sent after passing through AppHelper.appendAppFolder, not as given.
            jb.put("jid", AppHelper.appendAppFolder(jid));
            jb.put("actiontype", 3);
            jb.put("appreid", appreId);
            jb.put("classid", classId);
            // Both exception types are only printed, so a failure leaves the body empty or partly
            // written and the caller is not told.
            os.write(jb.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
