/*
 * Writes a request body that copies every entry of the extras map as a top-level key and adds a
 * notes array. The array holds one {noteid, url} object per Note, in list order, with url taken
 * from the note's nail path. Output is UTF-8 JSON, and errors are printed and swallowed.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.model.Note;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesParam implements ParamWraper {
	public final ApiClient helper;
	public final HashMap extras;
	public final ArrayList notes;

	public NotesParam(ApiClient helper, HashMap extras, ArrayList notes) {
		this.helper = helper;
		this.extras = extras;
		this.notes = notes;
	}

	@Override
	public void writeParam(OutputStream o) {
		JSONObject obj;
		try {
			obj = new JSONObject();
			final Iterator arr = extras.keySet().iterator();

			while (arr.hasNext()) {
				final String key = (String) arr.next();
				// An extras key named notes is replaced by the array put below.
				obj.put(key, extras.get(key));
			}
			JSONArray arr12 = new JSONArray();
			final int size = notes.size();

			for (int i = 0; i < size; i++) {
				final JSONObject n = new JSONObject();
				// Each element must be a Note, or this cast throws.
				Note note = (Note) notes.get(i);
				n.put("noteid", note.getNoteId());
				n.put("url", note.getNailPath());
				arr12.put(n);
			}
			obj.put("notes", arr12);
			o.write(obj.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}
}
