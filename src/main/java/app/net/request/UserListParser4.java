/*
 * Parses a user list response into one of two shapes, chosen by the request's "subtype" parameter,
 * and reports the list to the owner's notifyResult with the stored tag. Subtype "1" fills
 * UserComment objects, storing user data in that type's general fields along with each user's
 * notes. Any other value fills UserBean objects stamped with the page. Both branches report a
 * list, possibly empty, and never null. Both attach extras parsed by the owner's parseUserExtras
 * from the "user_ex" object.
 */
package app.net.request;

import app.model.UserComment;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListParser4 implements ParserJson {
	public final HttpManager owner;
	public final HashMap params;
	public final ResultCallback callback;
	public final String tag;

	public UserListParser4(HttpManager owner, HashMap params, ResultCallback callback, String tag) {
		this.owner = owner;
		this.params = params;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		// Calling equals on the literal avoids a null check. A missing subtype falls to the
		// UserBean branch, and so does an Integer 1, because only the String "1" matches.
		if ("1".equals(params.get("subtype"))) {
			ArrayList<UserComment> comments = new ArrayList<>();
			if (!AppHelper.isBlank(resultStr)) {
				try {
					JSONObject json = new JSONObject(resultStr);
					if (json.has("page")) {
						json.getInt("page");
					}
					if (json.has("relist")) {
						JSONArray relist = json.getJSONArray("relist");
						if (relist != null) {
							for (int i = 0; i < relist.length(); i++) {
								JSONObject jsonObject = relist.getJSONObject(i);
								// UserComment holds user data under other names: jid goes to
								// title, faceurl to subtitle, fansnum to replies, notenum to
								// count, isfollow to votes, ismember to gender, and grade to rank.
								UserComment entity = new UserComment();
								if (jsonObject.has("jid")) {
									entity.setTitle(jsonObject.getString("jid"));
								}
								if (jsonObject.has("faceurl")) {
									entity.setSubtitle(jsonObject.getString("faceurl"));
								}
								if (jsonObject.has("nickname")) {
									entity.setNickname(jsonObject.getString("nickname"));
								}
								if (jsonObject.has("fansnum")) {
									entity.setReplies(jsonObject.getInt("fansnum"));
								}
								if (jsonObject.has("notenum")) {
									entity.setCount(jsonObject.getInt("notenum"));
								}
								if (jsonObject.has("isfollow")) {
									entity.setVotes(jsonObject.getInt("isfollow"));
								}
								if (jsonObject.has("ismember")) {
									entity.setGender(jsonObject.getInt("ismember"));
								}
								if (jsonObject.has("grade")) {
									entity.setRank(jsonObject.getInt("grade"));
								}
								// Each note copies noteid, url (as the nail path) and title when
								// present. An empty notes array still sets an empty list, while a
								// missing key leaves notes unset.
								if (jsonObject.has("notes")) {
									JSONArray notesArray = jsonObject.getJSONArray("notes");
									ArrayList<Note> notes = new ArrayList<>();
									if (notesArray != null && notesArray.length() > 0) {
										for (int k = 0; k < notesArray.length(); k++) {
											Note note = new Note();
											JSONObject noteObject = notesArray.getJSONObject(k);
											if (noteObject.has("noteid")) {
												note.setNoteId(noteObject.getInt("noteid"));
											}
											if (noteObject.has("url")) {
												note.setNailPath(noteObject.getString("url"));
											}
											if (noteObject.has("title")) {
												note.setNoteTitle(noteObject.getString("title"));
											}
											notes.add(note);
										}
									}
									entity.setNotes(notes);
								}
								// paintertype is stored as the content, and the owner's optString
								// falls back to "no_cer" when it is missing.
								entity.setContent(owner.optString(jsonObject, "paintertype", "no_cer"));

								// Extras come from the owner's parseUserExtras applied to the
								// "user_ex" object that getJsonObject returns.
								entity.setExtras(owner.parseUserExtras(owner.getJsonObject(jsonObject, "user_ex")));
								comments.add(entity);
							}
						}
					}
				} catch (JSONException e) {
					// A JSONException keeps the comments already added and drops the rest, and the
					// list is still reported below.
					e.printStackTrace();
				}
			}
			// This line runs on every path of the branch, so a blank body reports an empty list
			// rather than null.
			owner.notifyResult(callback, comments, tag);
		} else {
			ArrayList<UserBean> users = new ArrayList<>();
			if (!AppHelper.isBlank(resultStr)) {
				try {
					JSONObject json = new JSONObject(resultStr);
					// The page defaults to 1 when absent and is set on every UserBean in this
					// response.
					int page = 1;
					if (json.has("page")) {
						page = json.getInt("page");
					}
					if (json.has("relist")) {
						JSONArray relist = json.getJSONArray("relist");
						if (relist != null) {
							for (int i = 0; i < relist.length(); i++) {
								JSONObject jsonObject = relist.getJSONObject(i);
								UserBean user = new UserBean();
								// Keys are copied only when present. notenum goes to the work
								// count, isfollow to the follow type, and ismember to setIsVIP.
								if (jsonObject.has("jid")) {
									user.setUserJid(jsonObject.getString("jid"));
								}
								if (jsonObject.has("faceurl")) {
									user.setFaceUrl(jsonObject.getString("faceurl"));
								}
								if (jsonObject.has("nickname")) {
									user.setNickName(jsonObject.getString("nickname"));
								}
								if (jsonObject.has("fansnum")) {
									user.setFansNum(jsonObject.getInt("fansnum"));
								}
								if (jsonObject.has("notenum")) {
									user.setWorkNum(jsonObject.getInt("notenum"));
								}
								if (jsonObject.has("isfollow")) {
									user.setFollowType(jsonObject.getInt("isfollow"));
								}
								if (jsonObject.has("ismember")) {
									user.setIsVIP(jsonObject.getInt("ismember"));
								}
								if (jsonObject.has("grade")) {
									user.setGrade(jsonObject.getInt("grade"));
								}

								user.setUserExtras(owner.parseUserExtras(owner.getJsonObject(jsonObject, "user_ex")));
								user.setPage(page);
								users.add(user);
							}
						}
					}
				} catch (JSONException e) {
					// A JSONException keeps the users already added and drops the rest, and the
					// list is still reported below.
					e.printStackTrace();
				}
			}

			owner.notifyResult(callback, users, tag);
		}
		return resultStr;
	}
}
