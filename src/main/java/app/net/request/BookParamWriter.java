/*
 * Serializes a jid, a book name and a group id into a UTF-8 JSON body written to the request
 * stream. The jid first goes through AppHelper.appendAppFolder.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class BookParamWriter implements ParamWraper {
    public final int groupId;
    public final String jid;
    public final String name;
    public final HttpManager owner;

    public BookParamWriter(HttpManager httpManager, String jid, String name, int groupId) {
        this.owner = httpManager;
        this.jid = jid;
        this.name = name;
        this.groupId = groupId;

    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("jid", AppHelper.appendAppFolder(this.jid));
            obj.put("bookname", this.name);
            obj.put("groupid", this.groupId);
            // Errors while building or writing are only printed. The stream may then be left with
            // nothing written, and the caller is not told.
            out.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
