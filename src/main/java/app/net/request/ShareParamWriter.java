/*
 * Writes a UTF-8 JSON body to the request stream holding the jid, a fixed actiontype of 8 and the
 * visitor id as vsjid. Both ids first go through AppHelper.appendAppFolder.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ShareParamWriter implements ParamWraper {
    public final String jid;
    public final String visitorId;
    public final HttpManager owner;

    public ShareParamWriter(HttpManager httpManager, String jid, String visitorId) {
        this.owner = httpManager;
        this.jid = jid;
        this.visitorId = visitorId;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("jid", AppHelper.appendAppFolder(this.jid));
            // actiontype is always 8, whatever the constructor arguments are.
            obj.put("actiontype", 8);
            obj.put("vsjid", AppHelper.appendAppFolder(this.visitorId));
            // Build or write errors are printed and swallowed, so nothing signals the caller.
            out.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
