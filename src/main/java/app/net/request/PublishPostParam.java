/*
 * Builds the body for publishing a forum post: jid, forum id, headline and text, an attach array
 * describing each Note, and an at array of mentioned users. Every attachment carries type, value,
 * url, aspect ratio and name, with extra fields chosen by note type. Each mentioned user adds jid,
 * nickname and location. Both arrays are always present, and stay empty when AppHelper.isListEmpty
 * reports their list empty. The JSON is written as UTF-8 and then logged.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dalbevik.JsonRequestBuilder;
import app.util.AppLogger;
import app.util2.AppHelper;

public class PublishPostParam implements ParamWraper {
	public final HttpManager service;
	public final String jid;
	public final int forumId;
	public final String headline;
	public final String content;
	public final List notes;
	public final List atUsers;

	public PublishPostParam(HttpManager service, String jid, int forumId,
		String headline, String content, List notes, List atUsers) {
		this.service = service;
		this.jid = jid;
		this.forumId = forumId;
		this.headline = headline;
		this.content = content;
		this.notes = notes;
		this.atUsers = atUsers;
	}

	@Override
	public void writeParam(OutputStream o) {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("jid", AppHelper.appendAppFolder(jid));
			obj.put("forumid", forumId);
			obj.put("headline", headline);
			obj.put("ctext", content);
			JSONArray attach = new JSONArray();
			JSONObject my;
			if (!AppHelper.isListEmpty(notes)) {
				for (int i = 0; i < notes.size(); i++) {
					my = new JSONObject();
					my.put("type", ((Note) notes.get(i)).getNoteType());
					// Type 12 sends JsonRequestBuilder.attachValue rather than the note id, plus
					// width and height; type 13 adds the book id; any other type sends just the id
					// and url.
					if (((Note) notes.get(i)).getNoteType() == 12) {
						my.put("value", JsonRequestBuilder.attachValue);
						my.put("url", ((Note) notes.get(i)).getNailPath());
						my.put("width", ((Note) notes.get(i)).getWidth());
						my.put("height", ((Note) notes.get(i)).getHeight());
					} else if (((Note) notes.get(i)).getNoteType() == 13) {
						my.put("value", ((Note) notes.get(i)).getNoteId());
						my.put("url", ((Note) notes.get(i)).getNailPath());
						my.put("bookid", ((Note) notes.get(i)).getBookid());
					} else {
						my.put("value", ((Note) notes.get(i)).getNoteId());
						my.put("url", ((Note) notes.get(i)).getNailPath());
					}
                    // These two keys are added for every note type, after the branch.
                    my.put("aspectratio", ((Note) notes.get(i)).getAspectratio());
                    my.put("name", ((Note) notes.get(i)).getNoteTitle());
					attach.put(my);
				}
			}
			obj.put("attach", attach);
			JSONArray at = new JSONArray();
			if (!AppHelper.isListEmpty(atUsers)) {
				for (Iterator iterator = atUsers.iterator(); iterator.hasNext(); ) {
					// Elements of atUsers must be UserAt, and elements of notes must be Note, or
					// the casts throw.
					final UserAt user = (UserAt) iterator.next();
					my = new JSONObject();
					my.put("jid", user.getJid());
					my.put("nickname", user.getNickname());
					my.put("location", user.getLocation());
					at.put(my);
				}
			}
			obj.put("at", at);
			o.write(obj.toString().getBytes("UTF-8"));
			// Logging comes after the write, so a write failure skips it.
			AppLogger.logError("TYPE_ADD_HOLDER", "obj1: " + obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
