/*
 * Writes a fixed-type action request body as UTF-8 JSON. It holds the user id passed through
 * AppHelper.appendAppFolder, actiontype always set to 2, and the two numeric ids.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionParamWriter implements ParamWraper {

    public final HttpManager dispatcher;

    public final String jid;
    public final int appId;
    public final int classId;
    public ActionParamWriter(HttpManager dispatcher, String jid, int appId,
                      int classId) {
        super();
        this.dispatcher = dispatcher;
        this.jid = jid;
        this.appId = appId;
        this.classId = classId;
    }

    @Override
    public void writeParam(OutputStream os) {
        // Failures are printed and swallowed, so the caller sees no error. The stream is left open
        // and unflushed for the caller to manage.
        try {
            JSONObject result = new JSONObject();
            result.put("jid", AppHelper.appendAppFolder(jid));
            result.put("actiontype", 2);
            result.put("appreid", appId);
            result.put("classid", classId);
            os.write(result.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
