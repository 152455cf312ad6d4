/*
 * Parses a note's reply list into Comment objects and posts them to a Handler as a message with
 * what 29, returning the response unchanged. Each comment gets the response-level noteid, or 0 if
 * that is absent. The message is sent whatever happens, so a blank or broken response still
 * delivers a list.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteReplyParser implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;

    public NoteReplyParser(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseNotes(result);
    }

    public String parseNotes(String result) {
        List<Comment> comments = new ArrayList();
        if (!AppHelper.isBlank(result)) {
            int i;
            try {
                JSONObject obj = new JSONObject(result);
                // noteid is read once and stamped on every comment below; if absent it is 0.
                i = obj.has("noteid") ? obj.getInt("noteid") : 0;
                if (obj.has("relist")) {
                    JSONArray array = obj.getJSONArray("relist");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject noteObj = array.getJSONObject(j);
                        Comment comment = new Comment();
                        // Each field is set only when its key is present, so absent keys leave
                        // that Comment field as constructed.
                        if (noteObj.has("nickname")) {
                            comment.setCommentAuthor(noteObj.getString("nickname"));
                        }
                        if (noteObj.has("visjid")) {
                            comment.setCommentAuthorId(noteObj.getString("visjid"));
                        }
                        if (noteObj.has("addcontent")) {
                            comment.setCommentContent(noteObj.getString("addcontent"));
                        }
                        if (noteObj.has("createtime")) {
                            comment.setCommentTime(noteObj.getLong("createtime"));
                        }
                        if (noteObj.has("visid")) {
                            comment.setNoteReplyId(noteObj.getInt("visid"));
                        }
                        if (noteObj.has("ismember")) {
                            comment.setIsMember(noteObj.getInt("ismember"));
                        }
                        comment.setNoteId(i);
                        comments.add(comment);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 29;
        msg.obj = comments;
        this.handler.sendMessage(msg);
        return result;
    }
}
