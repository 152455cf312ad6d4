/*
 * Serializes one comment action into a JSON request body. The constructor only keeps the ids and
 * type, and writeParam later writes them as a single UTF-8 JSON object to the stream it is given.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class CommentActionParam implements ParamWraper {

    public final HttpManager helper;
    public final String jid;
    public final String targetId;
    public final String commentId;
    public final String type;

    public CommentActionParam(HttpManager forumApi, String jid, String targetId, String commentId, String type) {
        this.helper = forumApi;
        this.jid = jid;
        this.targetId = targetId;
        this.commentId = commentId;
        this.type = type;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject obj1 = new JSONObject();
            // jid is sent after AppHelper.appendAppFolder, while targetId goes out under the key
            // id.
            obj1.put("jid", AppHelper.appendAppFolder(jid));
            obj1.put("actiontype", 11);
            obj1.put("id", targetId);
            obj1.put("commentid", commentId);
            obj1.put("type", type);
            // JSON and write errors are only printed, so on failure the stream is left empty or
            // partly written and the caller is not told. The stream is neither flushed nor closed
            // here.
            out.write(obj1.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
