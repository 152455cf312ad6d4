/*
 * Turns a comment-list response into Comment objects, each possibly carrying a list of nested
 * replies, and delivers the list to a Handler as message 88. Top-level fields are read with has()
 * checks, while replies and extras go through HttpManager's opt helpers with defaults. The message
 * is sent on every call, even for blank or malformed input, so the receiver always gets a list,
 * possibly empty or partial.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.interfaces.ISubComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;
import app.util.UserUtils;

public class CommentListParser4 implements ParserJson {
    public final HttpManager helper;

    public final Handler handler;

    public CommentListParser4(HttpManager httpManager, Handler handler) {
        this.helper = httpManager;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        JSONArray array;
        // Stays 0 when the response has no bookid; every comment then gets note id and book id 0.
        int noteId = 0;
        List<Comment> detailCommentList = new ArrayList();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Read before the loop because jsonObject is reassigned to each list entry below,
                // after which the top-level bookid can no longer be reached through it.
                if (jsonObject.has("bookid")) {
                    noteId = jsonObject.getInt("bookid");
                }
                if (jsonObject.has("relist")) {
                    array = jsonObject.getJSONArray("relist");
                    // A JSONException in any entry ends the whole loop, and entries already added
                    // stay in the list, so with a failure in the third entry the handler receives
                    // the first two.
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.getJSONObject(i);
                        Comment comment = new Comment();
                        if (jsonObject.has("nickname")) {
                            comment.setCommentAuthor(jsonObject.getString("nickname"));
                        }
                        if (jsonObject.has("jid")) {
                            comment.setCommentAuthorId(jsonObject.getString("jid"));
                        }
                        if (jsonObject.has("addcontent")) {
                            comment.setCommentContent(jsonObject.getString("addcontent"));
                        }
                        if (jsonObject.has("createtime")) {
                            comment.setCommentTime(jsonObject.getLong("createtime"));
                        }
                        if (jsonObject.has("id")) {
                            comment.setNoteReplyId(jsonObject.getInt("id"));
                        }
                        if (jsonObject.has("ismember")) {
                            comment.setIsMember(jsonObject.getInt("ismember"));
                        }
                        if (jsonObject.has("faceurl")) {
                            comment.setCommentAvatarUrl(jsonObject.getString("faceurl"));
                        }
                        if (jsonObject.has("grade")) {
                            comment.setGrade(jsonObject.getInt("grade"));
                        }
                        comment.setNoteId(noteId);
                        comment.setBookId(noteId);
                        comment.setPainterType(HttpManager.optString(this.helper, jsonObject, "paintertype", "no_cer"));
                        comment.setUserExtras(HttpManager.parseNote(this.helper, HttpManager.getJsonObject(this.helper, jsonObject, "user_ex")));
                        comment.setAtList(UserUtils.parseUserAts(HttpManager.optJsonArray(this.helper, jsonObject, "at")));
                        // Sticky only when isstick is exactly "y"; a missing field defaults to "n"
                        // and gives false.
                        comment.setStickyTop("y".equals(HttpManager.optString(this.helper, jsonObject, "isstick", "n")));
						// visId is the id field read as a string, defaulting to "0", and is copied
						// onto each nested reply so replies carry their parent's id.
						comment.setVisId(HttpManager.optString(this.helper, jsonObject, "id", "0"));
                        // The total comes from replysnum and is stored separately from the
                        // embedded replies, whose count is not checked against it.
                        comment.setTotalSubCommentCount(HttpManager.optInt(this.helper, jsonObject, "replysnum", 0));
						JSONArray subCommentArray = HttpManager.optJsonArray(this.helper, jsonObject, "replys");
						// Without a replys array, or with an empty one, setSubCommentList is not
						// called and the comment keeps whatever list Comment starts with.
						if (subCommentArray != null && subCommentArray.length() > 0) {
							ArrayList<ISubComment> subCommentList = new ArrayList<>();
							for (int j = 0; j < subCommentArray.length(); j++) {
								JSONObject subCommentJO = subCommentArray.getJSONObject(j);
								Comment subComment = new Comment();
								subComment.setVisId(comment.getVisId());
								subComment.setReplyId(HttpManager.optString(this.helper, subCommentJO, "replyid", "0"));
								subComment.setCommentAuthorId(HttpManager.optString(this.helper, subCommentJO, "com_jid", ""));
								subComment.setCommentAuthor(HttpManager.optString(this.helper, subCommentJO, "com_nickname", ""));
								subComment.setUserExtras(UserUtils.parseUserExtras(HttpManager.getJsonObject(this.helper, subCommentJO, "com_user_ex")));
								subComment.setReplyUserJid(HttpManager.optString(this.helper, subCommentJO, "jid", ""));
								subComment.setReplyUserName(HttpManager.optString(this.helper, subCommentJO, "nickname", ""));
								subComment.setObjectUserExtras(UserUtils.parseUserExtras(HttpManager.getJsonObject(this.helper, subCommentJO, "comed_user_ex")));
								subComment.setCommentContent(HttpManager.optString(this.helper, subCommentJO, "content", ""));
								subComment.setAtList(UserUtils.parseUserAts(HttpManager.optJsonArray(this.helper, subCommentJO, "at")));
								// This decides the final reply target, overriding the values set
								// just above: "y" clears both jid and nickname, while any other
								// value, including a missing field, keeps them.
								if ("y".equals(HttpManager.optString(this.helper, subCommentJO, "reply_root", "n"))) {
									subComment.setReplyUserJid("");
									subComment.setReplyUserName("");
								} else {
									subComment.setReplyUserJid(HttpManager.optString(this.helper, subCommentJO, "jid", ""));
									subComment.setReplyUserName(HttpManager.optString(this.helper, subCommentJO, "nickname", ""));
								}
								subCommentList.add(subComment);
							}
							comment.setSubCommentList(subCommentList);
						}
                        detailCommentList.add(comment);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent whether or not parsing succeeded; obj holds the List<Comment>.
        Message message = Message.obtain();
        message.what = 88;
        message.obj = detailCommentList;
        this.handler.sendMessage(message);
        return result;
    }
}
