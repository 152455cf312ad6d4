/*
 * Parses a JSON list of users into UserComment objects and passes the list to the callback with
 * the tag given at construction. Each relist element fills one UserComment, with reply fields
 * mapped onto its general-purpose setters, and its "notes" array becomes a list of Note objects.
 * Most fields are set only when present in the reply, but the painter type and the user_ex extras
 * always go through HttpManager helpers. The callback is notified once, with whatever list was
 * built, even for a blank or malformed reply.
 */
package app.net.request;

import app.model.UserComment;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListParser2 implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String tag;

    public UserListParser2(HttpManager owner, ResultCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String result) {
        return this.parseRelist(result);
    }

    public String parseRelist(String result) {
        // The list is created before parsing so the callback always receives one. After a JSON
        // error partway through, it holds only the users parsed before the failing element.
        List<UserComment> userCommentList = new ArrayList<UserComment>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // getJSONArray throws if relist is not an array, and parsing then ends with an
                // empty list.
                if (object.has("relist")) {
                    JSONArray relist = object.getJSONArray("relist");
                    if (relist != null && relist.length() > 0) {
                        for (int i = 0; i < relist.length(); i++) {
                            JSONObject jsonObject = relist.getJSONObject(i);
                            UserComment userComment = new UserComment();
                            // The fields map as follows: faceurl to subtitle, jid to title, num to
                            // level, orderid to status, honour to description, fansnum to replies,
                            // notenum to count, isfollow to votes and ismember to gender.
                            if (jsonObject.has("faceurl")) {
                                String faceUrl = jsonObject.getString("faceurl");
                                userComment.setSubtitle(faceUrl);
                            }

                            if (jsonObject.has("jid")) {
                                String jid = jsonObject.getString("jid");
                                userComment.setTitle(jid);
                            }

                            if (jsonObject.has("nickname")) {
                                String nickname = jsonObject.getString("nickname");
                                userComment.setNickname(nickname);
                            }

                            // level is a scratch variable reused for every integer field below,
                            // not only the level.
                            int level;
                            if (jsonObject.has("num")) {
                                level = jsonObject.getInt("num");
                                userComment.setLevel(level);
                            }

                            if (jsonObject.has("orderid")) {
                                level = jsonObject.getInt("orderid");
                                userComment.setStatus(level);
                            }

                            if (jsonObject.has("honour")) {
                                String honour = jsonObject.getString("honour");
                                userComment.setDescription(honour);
                            }

                            if (jsonObject.has("fansnum")) {
                                level = jsonObject.getInt("fansnum");
                                userComment.setReplies(level);
                            }

                            if (jsonObject.has("notenum")) {
                                level = jsonObject.getInt("notenum");
                                userComment.setCount(level);
                            }

                            if (jsonObject.has("isfollow")) {
                                // isfollow is read as an int, so a non-numeric value throws and
                                // stops the parse at this element.
                                level = jsonObject.getInt("isfollow");
                                userComment.setVotes(level);
                            }

                            if (jsonObject.has("ismember")) {
                                level = jsonObject.getInt("ismember");
                                userComment.setGender(level);
                            }

                            if (jsonObject.has("notes")) {
                                JSONArray notearray = jsonObject.getJSONArray("notes");
                                // Notes stay unset when the array is empty. Each note's url
                                // becomes its thumbnail path, and missing note fields are left
                                // unset.
                                if (notearray != null && notearray.length() > 0) {
                                    List<Note> noteList = new ArrayList<Note>();

                                    for (int j = 0; j < notearray.length(); j++) {
                                        JSONObject noteObj = notearray.getJSONObject(j);
                                        Note note = new Note();
                                        if (noteObj.has("url")) {
                                            note.setNailPath(noteObj.getString("url"));
                                        }

                                        if (noteObj.has("noteid")) {
                                            note.setNoteId(noteObj.getInt("noteid"));
                                        }

                                        if (noteObj.has("title")) {
                                            note.setNoteTitle(noteObj.getString("title"));
                                        }

                                        noteList.add(note);
                                    }

                                    userComment.setNotes(noteList);
                                }
                            }

                            // paintertype falls back to "no_cer" when absent and is stored as the
                            // content.
                            userComment.setContent(HttpManager.optString(owner, jsonObject, "paintertype", "no_cer"));
                            userComment.setExtras(HttpManager.parseUserExtras(owner, HttpManager.getJsonObject(owner, jsonObject, "user_ex")));
                            userCommentList.add(userComment);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The callback is notified even when parsing failed, so it cannot tell a failed reply from
        // an empty list.
        HttpManager.notifyResult(owner, callback, userCommentList, tag);
        return result;
    }
}
