/*
 * Parses a comment-list response into Comment objects and delivers the list to the callback with
 * the request's loadType. Each entry of the "replys" array becomes one Comment, which carries the
 * top-level visid, the user extras and the @-mention list decoded through UserUtils. A
 * JSONException anywhere clears the list, so the callback receives an empty list rather than a
 * partial one.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.UserUtils;

public class CommentListParser implements ParserJson {

    public final ApiClient reader;
    public final ResultCallback callback;
    public final Map params;

    public CommentListParser(ApiClient reader, ResultCallback callback, Map params) {
        this.reader = reader;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String rs) {
        // parse ignores the value returned by parseBody and returns the raw body, which is the
        // same string.
        parseBody(rs);
        return rs;
    }

    public String parseBody(String rs) {
        ArrayList<Comment> commentList = new ArrayList<Comment>();
        try {
            JSONObject mainObj = new JSONObject(rs);
            // visid is read once from the top-level object, with "0" as the default, and copied
            // into every Comment.
            String visId = ApiClient.getString(reader, mainObj, "visid", "0");
            JSONArray array = ApiClient.getJsonArray(reader, mainObj, "replys");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    Comment comm = new Comment();
                    JSONObject obj = array.getJSONObject(i);

                    comm.setReplyId(ApiClient.getString(reader, obj, "replyid", "0"));
                    comm.setCommentAuthorId(ApiClient.getString(reader, obj, "com_jid", ""));
                    comm.setCommentAuthor(ApiClient.getString(reader, obj, "com_nickname", ""));
                    comm.setCommentAvatarUrl(ApiClient.getString(reader, obj, "faceurl", ""));
                    comm.setIsMember(ApiClient.getInt(reader, obj, "ismember", 0));
                    comm.setPainterType(ApiClient.getString(reader, obj, "paintertype", "no_cer"));
                    comm.setReplyUserJid(ApiClient.getString(reader, obj, "jid", ""));
                    comm.setReplyUserName(ApiClient.getString(reader, obj, "nickname", ""));
                    comm.setCommentContent(ApiClient.getString(reader, obj, "content", ""));

                    // A reply_root of "y" blanks the reply-target jid and nickname. Any other
                    // value, including the default "n", sets them from the entry's jid and
                    // nickname.
                    if ("y".equals(ApiClient.getString(reader, obj, "reply_root", "n"))) {
                        comm.setReplyUserJid("");
                        comm.setReplyUserName("");
                    } else {
                        comm.setReplyUserJid(ApiClient.getString(reader, obj, "jid", ""));
                        comm.setReplyUserName(ApiClient.getString(reader, obj, "nickname", ""));
                    }

                    comm.setUserExtras(UserUtils.parseUserExtras(ApiClient.getJsonObject(reader, obj, "com_user_ex")));
                    // The default time is the current time in seconds, because currentTimeMillis
                    // is divided by 1000.
                    comm.setCommentTime(ApiClient.getLong(reader, obj, "time", System.currentTimeMillis() / 1000));

                    JSONArray userAtArray = ApiClient.getJsonArray(reader, obj, "at");

                    comm.setAtList(UserUtils.parseUserAts(userAtArray));
                    comm.setVisId(visId);

                    commentList.add(comm);
                }
            }
        } catch (JSONException e) {
            commentList.clear();
        }
        ApiClient.notifyResult(reader, callback, commentList, (String) params.get("loadType"));

        return rs;
    }
}
