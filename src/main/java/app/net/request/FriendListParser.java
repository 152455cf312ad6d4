/*
 * Parses a "relist" JSON array of users into UserComment objects, each with an optional list of
 * Note entries from its "notes" array, and posts the list to the handler as a Message with what
 * 48. Each field is copied only when its key is present, so absent keys leave the UserComment or
 * Note at its own defaults. The message is sent on every path that ends normally, so a blank or
 * malformed response still produces a message, carrying an empty or partial list.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.UserComment;
import app.util2.AppHelper;

public class FriendListParser implements ParserJson {
    public final HttpManager helper;
    public final Handler handler;

    public FriendListParser(HttpManager helper, Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        // Hands back the unparsed string; the list reaches callers only through the handler
        // message.
        return parseFriendList(result);
    }

    public String parseFriendList(String result) {
        ArrayList<UserComment> list = new ArrayList<UserComment>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("relist")) {
                    JSONArray array = json.getJSONArray("relist");
                    UserComment comment = null;
                    JSONObject obj = null;
                    Note note = null;
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            obj = array.getJSONObject(i);
                            comment = new UserComment();
                            if (obj.has("faceurl")) {
                                comment.setSubtitle(obj.getString("faceurl"));
                            }
                            if (obj.has("jid")) {
                                comment.setTitle(obj.getString("jid"));
                            }
                            if (obj.has("nickname")) {
                                comment.setNickname(obj.getString("nickname"));
                            }
                            if (obj.has("num")) {
                                // getInt here and below throws JSONException on a non-numeric
                                // value, which ends the whole parse at that entry.
                                comment.setLevel(obj.getInt("num"));
                            }
                            if (obj.has("orderid")) {
                                comment.setStatus(obj.getInt("orderid"));
                            }
                            if (obj.has("honour")) {
                                comment.setDescription(obj.getString("honour"));
                            }
                            // "notes" is read last because the inner loop reassigns obj to each
                            // note entry, so the user's own fields must already be copied.
                            if (obj.has("notes")) {
                                JSONArray array2 = obj.getJSONArray("notes");
                                // An empty "notes" array leaves setNotes uncalled, the same as a
                                // missing key.
                                if (array2 != null && array2.length() > 0) {
                                    ArrayList<Note> noteList = new ArrayList<Note>();
                                    for (int j = 0; j < array2.length(); j++) {
                                        obj = array2.getJSONObject(j);
                                        note = new Note();
                                        if (obj.has("url")) {
                                            note.setNailPath(obj.getString("url"));
                                        }
                                        if (obj.has("noteid")) {
                                            note.setNoteId(obj.getInt("noteid"));
                                        }
                                        if (obj.has("title")) {
                                            note.setNoteTitle(obj.getString("title"));
                                        }
                                        noteList.add(note);
                                    }
                                    comment.setNotes(noteList);
                                }
                            }
                            list.add(comment);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Message.obtain takes a recycled Message from the global pool when one is available
        // instead of allocating; the list rides in obj under what 48.
        Message msg = Message.obtain();
        msg.what = 48;
        msg.obj = list;
        handler.sendMessage(msg);
        return result;
    }
}
