/*
 * Builds a UTF-8 JSON request body from a subtype, text and note id, plus the account name and
 * password saved in HuabaApplication.mSettings. The first optional parameter map may then add or
 * override fields. The jid is the saved username passed through AppHelper.appendAppFolder.
 */
package app.net.request;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteParamWriter implements ParamWraper {
    public final int noteId;
    public final Map[] params;
    public final int subtype;
    public final HttpManager owner;
    public final String content;

    public NoteParamWriter(HttpManager owner, int subtype, String content, int noteId, Map[] params) {
        this.owner = owner;
        this.subtype = subtype;
        this.content = content;
        this.noteId = noteId;
        this.params = params;

    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("subtype", this.subtype);
            obj.put("ctext", this.content);
            // Missing settings fall back to empty strings rather than failing.
            obj.put("jid", AppHelper.appendAppFolder(HuabaApplication.mSettings.getString("account_username", "")));
            obj.put("passwd", HuabaApplication.mSettings.getString("account_password", ""));
            obj.put("noteid", this.noteId);
            // Only params[0] is used; later maps are ignored. Its keys are put after the fixed
            // fields, so a key such as "noteid" in it replaces the value set above.
            if (this.params != null && this.params.length > 0) {
                Map param = this.params[0];
                for (String key : (Set<String>) param.keySet()) {
                    obj.put(key, param.get(key));
                }
            }
            out.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
