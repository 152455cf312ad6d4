/*
 * Serialises a comment submission as one UTF-8 JSON object written to the request stream,
 * combining the constructor values with the account password held in the app settings.
 */
package app.net.request;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class CommentSubmitParam implements ParamWraper {
    public final int subtype;
    public final String content;
    public final String userJid;
    public final int noteId;

    public final HttpManager helper;

    public CommentSubmitParam(HttpManager httpManager, int subtype, String content, String userJid, int noteId) {
        this.helper = httpManager;
        this.subtype = subtype;
        this.content = content;
        this.userJid = userJid;
        this.noteId = noteId;
    }

    @Override
    public void writeParam(OutputStream outStream) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("subtype", this.subtype);
            obj.put("ctext", this.content);
            // The jid is sent through AppHelper.appendAppFolder rather than as given.
            obj.put("jid", AppHelper.appendAppFolder(this.userJid));
            // An absent setting sends an empty password string.
            obj.put("passwd", HuabaApplication.mSettings.getString("account_password", ""));
            obj.put("noteid", this.noteId);
            outStream.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
