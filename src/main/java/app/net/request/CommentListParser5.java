/*
 * Parses a comment-list response into FeedItem objects, each with optional image notes, user
 * extras and @-mention lists, and posts them to a Handler as one Message. HttpManager supplies the
 * readers with defaults used for fields that may be absent. The Message is sent on every call,
 * even for blank or malformed input, so the receiving Handler gets an empty list in those cases.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.model.FeedItem;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListParser5 implements ParserJson {
    public final HttpManager jsonReader;
    public final Handler handler;

    public CommentListParser5(HttpManager jsonReader, Handler handler) {
        this.jsonReader = jsonReader;
        this.handler = handler;
    }

    @Override
    public Object parse(String json) {
        parseCommentList(json);
        return json;
    }

    public String parseCommentList(String json) {
        ArrayList<FeedItem> feedItems = new ArrayList<>();
        int comnum = 0;
        // num defaults to -1, not 0, so a response without num reaches the Handler as arg2 = -1,
        // while a missing comnum arrives as 0.
        int num = -1;
        if (!AppHelper.isBlank(json)) {
            try {
                JSONObject jObj = new JSONObject(json);
                if (jObj.has("comnum")) {
                    comnum = jObj.getInt("comnum");
                }
                if (jObj.has("num")) {
                    num = jObj.getInt("num");
                }
                // The optional title becomes the tag of every item in this response; without it
                // each item's tag is null.
                String tagName = null;
                if (jObj.has("title")) {
                    tagName = jObj.getString("title");
                }
                // getJSONArray throws a JSONException when relist is missing, so such a response
                // ends in an empty list instead of reaching the loop.
                JSONArray relist = jObj.getJSONArray("relist");
                if (relist != null) {
                    for (int i = 0; i < relist.length(); i++) {
                        JSONObject temp = relist.getJSONObject(i);
                        if (temp != null) {
                            FeedItem item = new FeedItem();
                            item.setTag(tagName);
                            // id, ctext, jid, invcode and createtime are required: if one is
                            // missing in an entry, the JSONException ends the whole loop and only
                            // items added before that entry are sent.
                            item.setId(temp.getInt("id"));
                            item.setContent(temp.getString("ctext"));
                            item.setHeadline(temp.getString("jid"));
                            item.setStatus(temp.getInt("invcode"));
                            if (temp.has("nickname")) {
                                item.setNickname(temp.getString("nickname"));
                            }
                            if (temp.has("ismember")) {
                                item.setFlags(temp.getInt("ismember"));
                            }
                            item.setTimestamp(temp.getLong("createtime"));
                            if (temp.has("face")) {
                                item.setImageUrl(temp.getString("face"));
                            }
                            if (temp.has("grade")) {
                                item.setIndex(temp.getInt("grade"));
                            }

                            // attach is required as well; an empty array leaves the item's notes
                            // unset rather than set to an empty list.
                            JSONArray jsonImageList = temp.getJSONArray("attach");
                            if (jsonImageList != null && jsonImageList.length() > 0) {
                                ArrayList<Note> notes = new ArrayList<>();
                                for (int j = 0; j < jsonImageList.length(); j++) {
                                    JSONObject jsonNote = jsonImageList.getJSONObject(j);
                                    if (jsonNote != null) {
                                        Note note = new Note();
                                        if (jsonNote.has("type")) {
                                            note.setNoteType(jsonNote.getInt("type"));
                                        }
                                        if (jsonNote.has("value")) {
                                            note.setNoteId(jsonNote.getInt("value"));
                                        }
                                        if (jsonNote.has("name")) {
                                            note.setNoteTitle(jsonNote.getString("name"));
                                        }
                                        if (jsonNote.has("url")) {
                                            note.setNailPath(jsonNote.getString("url"));
                                        }
                                        if (jsonNote.has("bookid")) {
                                            note.setBookid(jsonNote.getInt("bookid"));
                                        }
                                        // Width and height go through optInt with default 0, so an
                                        // attachment without sizes still becomes a Note; other
                                        // note fields keep Note's own defaults when absent.
                                        note.setWidth(jsonReader.optInt(jsonNote, "width", 0));
                                        note.setHeight(jsonReader.optInt(jsonNote, "height", 0));
                                        notes.add(note);
                                    }
                                }
                                item.setNotes(notes);
                            }
                            // An absent status yields an empty remark, never null.
                            if (temp.has("status")) {
                                item.setRemark(temp.getString("status"));
                            } else {
                                item.setRemark("");
                            }

                            // paintertype is read with the fallback no_cer and passed to setStatus
                            // after the numeric invcode call.
                            item.setStatus(jsonReader.optString(temp, "paintertype", "no_cer"));
                            // user_ex is fetched with getJsonObject and converted by
                            // parseUserExtras, both on HttpManager.
                            item.setUserExtras(jsonReader.parseUserExtras(jsonReader.getJsonObject(temp, "user_ex")));
                            // The at array is optional; each entry's jid and nickname fall back to
                            // empty strings and location to -1. If at is absent or empty, the
                            // item's at list stays unset.
                            JSONArray jsonAt = jsonReader.optJsonArray(temp, "at");
                            if (null != jsonAt && jsonAt.length() > 0) {
                                ArrayList<UserAt> atList = new ArrayList<>();
                                JSONObject obj;
                                UserAt userAt;
                                for (int k = 0; k < jsonAt.length(); k++) {
                                    obj = jsonAt.getJSONObject(k);
                                    userAt = new UserAt(jsonReader.optString(obj, "jid", ""), jsonReader.optString(obj, "nickname", ""));
                                    userAt.setLocation(jsonReader.optInt(obj, "location", -1));
                                    atList.add(userAt);
                                }
                                item.setAtList(atList);
                            }
                            feedItems.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged; counts and items read up to that point are still
                // posted below.
                e.printStackTrace();
            }
        }

        // what 35 marks a comment-list result; arg1 carries comnum, arg2 num and obj the possibly
        // empty ArrayList of FeedItem.
        Message message = Message.obtain();
        message.what = 35;
        message.arg1 = comnum;
        message.arg2 = num;
        message.obj = feedItems;
        handler.sendMessage(message);
        return json;
    }
}
