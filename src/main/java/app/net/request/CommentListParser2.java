/*
 * Turns a reply-list response into a list of Comment objects and delivers it through
 * ApiClient.notifyResult, tagged with the "loadType" entry of params. Every reply inherits the
 * response-level visid. A JSONException empties the list, so the callback then gets an empty list
 * rather than a partial one. The input is returned unchanged.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.UserUtils;

public class CommentListParser2 implements ParserJson {
    public final Map params;
    public final ResultCallback callback;
    public final ApiClient owner;

    public CommentListParser2(ApiClient apiClient, ResultCallback resultCallback, Map map) {
        this.owner = apiClient;
        this.callback = resultCallback;
        this.params = map;
    }

    @Override
    public Object parse(String json) {
        return parseComments(json);
    }

    public String parseComments(String result) {
        Comment comment;
        String visId;
        JSONArray jsonArray;
        List<Comment> comments = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // visid defaults to the string "0" and is copied onto each comment below.
            visId = ApiClient.getString(this.owner, jsonObject, "visid", "0");
            jsonArray = ApiClient.getJsonArray(this.owner, jsonObject, "replys");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    comment = new Comment();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    comment.setReplyId(ApiClient.getString(this.owner, obj, "replyid", "0"));
                    comment.setCommentAuthorId(ApiClient.getString(this.owner, obj, "com_jid", ""));
                    comment.setCommentAuthor(ApiClient.getString(this.owner, obj, "com_nickname", ""));
                    comment.setCommentAvatarUrl(ApiClient.getString(this.owner, obj, "face", ""));
                    comment.setIsMember(ApiClient.getInt(this.owner, obj, "ismember", 0));
                    comment.setPainterType(ApiClient.getString(this.owner, obj, "paintertype", "no_cer"));
                    // When reply_root is exactly "y", the reply-user jid and name are set empty.
                    // Otherwise, including when the field is absent (default "n"), they come from
                    // jid and nickname.
                    if ("y".equals(ApiClient.getString(this.owner, obj, "reply_root", "n"))) {
                        comment.setReplyUserJid("");
                        comment.setReplyUserName("");
                    } else {
                        comment.setReplyUserJid(ApiClient.getString(this.owner, obj, "jid", ""));
                        comment.setReplyUserName(ApiClient.getString(this.owner, obj, "nickname", ""));
                    }
                    comment.setCommentContent(ApiClient.getString(this.owner, obj, "content", ""));
                    comment.setUserExtras(UserUtils.parseUserExtras(ApiClient.getJsonObject(this.owner, obj, "com_user_ex")));
                    // A missing createtime falls back to the current time in whole seconds. For
                    // example, 12345678 ms becomes 12345.
                    comment.setCommentTime(ApiClient.getLong(this.owner, obj, "createtime", System.currentTimeMillis() / 1000));
                    comment.setAtList(UserUtils.parseUserAts(ApiClient.getJsonArray(this.owner, obj, "at")));
                    comment.setVisId(visId);
                    comments.add(comment);
                }
            }
        } catch (JSONException e) {
            // This discards comments parsed before the failing element, so the receiver never sees
            // a partial list.
            comments.clear();
        }
        ApiClient.notifyResult(this.owner, this.callback, comments, (String)this.params.get("loadType"));
        return result;
    }
}
