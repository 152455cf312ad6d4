/*
 * Parses a note list response and posts one Handler message with what 47, the notes as obj and the
 * response stage as arg1.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Note列表解析器
 */
public class NoteListParser implements ParserJson {
	public final HttpManager owner;
	public final Handler handler;

	public NoteListParser(HttpManager owner, Handler mHandler) {
		this.owner = owner;
		this.handler = mHandler;
	}

	@Override
	public Object parse(String result) {
		parseNotes(result);
		return result;
	}

	public String parseNotes(String result){
		ArrayList<Note> notes = new ArrayList<Note>();
		int stage = 0;
		// Blank input skips parsing, so the message still goes out with an empty list and stage 0.
		if (AppHelper.isBlank(result)) {
		} else {
			try {
				JSONObject data = new JSONObject(result);
				if (data.has("stage"))
					stage = data.getInt("stage");
				if (data.has("relist")) {
					JSONArray array = data.getJSONArray("relist");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							Note note = new Note();
							note = owner.parseNote(jsonObject);
							// Every note is stamped with the single stage value read before the
							// loop, not a per-note value.
							note.setNoteNumber(stage);
							notes.add(note);
						}
					}
				}
			} catch (JSONException e) {
				// On a JSON error, notes parsed before the failure are kept and still sent.
				e.printStackTrace();
			}
		}
		Message msg = Message.obtain();
		msg.what = 47;
		msg.obj = notes;
		msg.arg1 = stage;
		handler.sendMessage(msg);
		return result;
	}
}
