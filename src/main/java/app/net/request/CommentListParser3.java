/*
 * Turns a comment-list JSON response into Comment objects, each possibly carrying a list of reply
 * sub-comments, and hands the list to the helper's collectingList with the stored callback and
 * tag. parse delegates to parseCommentList, which walks the "relist" array, reads each field
 * through helper accessors that take a fallback argument, and nests the "replys" entries under
 * their parent. The callback is reached on every path that ends normally, including blank input
 * and malformed JSON, so callers get an empty or partial list instead of no answer.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.interfaces.ISubComment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.UserUtils;
import app.util2.AppHelper;

public class CommentListParser3 implements ParserJson {
    public final HttpManager helper;
    public final int noteId;
    public final ResultCallback callback;
    public final String tag;

    public CommentListParser3(HttpManager helper, int noteId, ResultCallback callback,
                              String tag) {
        this.helper = helper;
        this.noteId = noteId;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String result) {
        // Returns the raw response string, not the parsed list; the parsed result travels only
        // through the callback.
        return parseCommentList(result);
    }

    public String parseCommentList(String result) {
        ArrayList<Comment> list = new ArrayList<>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int noteid = 0;
                if (json.has("noteid")) {
                    noteid = json.getInt("noteid");
                }
                // The larger of the constructor's id and the response's "noteid" wins: constructor
                // 0 with response 57 gives 57, constructor 57 with no "noteid" key gives 57, and
                // both absent gives 0.
                noteid = Math.max(noteId, noteid);
                if (json.has("relist")) {
                    JSONArray array = json.getJSONArray("relist");
                    Comment comment = null;
                    JSONObject subObj = null, obj = null;
                    for (int i = 0; i < array.length(); i++) {
                        obj = array.getJSONObject(i);
                        comment = new Comment();
                        comment.setNoteId(noteId);
                        comment.setCommentAuthor(helper.optString(obj, "nickname", ""));
                        comment.setCommentAuthorId(helper.optString(obj, "visjid", ""));
                        comment.setCommentContent(helper.optString(obj, "addcontent", ""));
                        // A missing "createtime" falls back to the current time, divided by 1000
                        // so the value is in seconds rather than milliseconds.
                        comment.setCommentTime(helper.optLong(obj, "createtime", System.currentTimeMillis() / 1000));
                        comment.setNoteReplyId(helper.optInt(obj, "visid", 0));
                        comment.setIsMember(helper.optInt(obj, "ismember", 0));
                        comment.setCommentAvatarUrl(helper.optString(obj, "face", ""));
                        comment.setGrade(helper.optInt(obj, "grade", 0));
                        comment.setAtList(UserUtils
                                .parseUserAts(helper.optJsonArray(obj, "at")));
                        comment.setPainterType(helper.optString(obj, "paintertype", "no_cer"));
                        // This later call replaces the id set at the top of the loop, so every
                        // comment ends up carrying the merged id from above.
                        comment.setNoteId(noteid);
                        comment.setUserExtras(helper.parseUserExtras(helper.getJsonObject(obj, "user_ex")));
                        comment.setVisId(helper.optString(obj,
                                "visid", "0"));
                        // Sticky only when "isstick" is y in either letter case; an absent key
                        // defaults to n.
                        comment.setStickyTop("y".equalsIgnoreCase(helper.optString(obj, "isstick", "n")));
                        comment.setTotalSubCommentCount(helper.optInt(obj,
                                "replysnum", 0));
                        JSONArray subCommentArray = helper.optJsonArray(obj, "replys");
                        // A null or empty "replys" array leaves setSubCommentList uncalled for
                        // this comment.
                        if (subCommentArray != null && subCommentArray.length() > 0) {
                            ArrayList<ISubComment> subCommentList = new ArrayList<ISubComment>();
                            for (int j = 0; j < subCommentArray.length(); j++) {
                                subObj = subCommentArray.getJSONObject(j);
                                Comment subComment = new Comment();
                                // Each sub-comment copies its parent's visId, which ties it back
                                // to the comment it sits under.
                                subComment.setVisId(comment.getVisId());
                                subComment.setReplyId(helper.optString(subObj, "replyid",
                                        "0"));
                                subComment.setCommentAuthorId(helper.optString(subObj, "com_jid",
                                        ""));
                                subComment.setCommentAuthor(helper.optString(subObj, "com_nickname", ""));
                                subComment.setUserExtras(UserUtils.parseUserExtras(helper
                                        .getJsonObject(subObj, "com_user_ex")));

                                // Only an exact lowercase y blanks the reply target's jid and
                                // name; any other value, including a missing key, reads them from
                                // "jid" and "nickname".
                                if ("y".equals(helper.optString(subObj, "reply_root",
                                        "n"))) {
                                    subComment.setReplyUserJid("");
                                    subComment.setReplyUserName("");
                                } else {
                                    subComment.setReplyUserJid(helper.optString(subObj, "jid",
                                            ""));
                                    subComment.setReplyUserName(helper.optString(subObj,
                                            "nickname", ""));
                                }
                                subComment.setObjectUserExtras(UserUtils.parseUserExtras(helper
                                        .getJsonObject(subObj, "comed_user_ex")));
                                subComment.setCommentContent(helper.optString(subObj, "content",
                                        ""));
                                subComment.setAtList(UserUtils.parseUserAts(helper.optJsonArray(subObj, "at")));
                                subCommentList.add(subComment);
                            }
                            comment.setSubCommentList(subCommentList);
                        }
                        list.add(comment);
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops parsing where it hit, but comments already added stay in
                // the list and are still delivered below; a bad third entry, for example, yields a
                // two-item list.
                e.printStackTrace();
            }
        }
        helper.collectingList(callback, list, tag);
        return result;
    }
}
