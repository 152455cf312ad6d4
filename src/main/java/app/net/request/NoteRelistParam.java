/*
 * Writes a JSON body for an action of type 13 on one note. The body holds the folder-qualified
 * jid, the note id and a "relist" array with one {"classid": ...} object per class id.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteRelistParam implements ParamWraper {
	public final HttpManager owner;
	public final String jid;
	public final int noteId;
	public final ArrayList classIds;

	public NoteRelistParam(HttpManager owner, String jid, int noteId, ArrayList classIds) {
		this.owner = owner;
		this.jid = jid;
		this.noteId = noteId;
		this.classIds = classIds;
	}

	@Override
	public void writeParam(OutputStream stream) {
		try {
			JSONObject jsonObject = new JSONObject();
			// The jid is passed through AppHelper.appendAppFolder, not sent as given.
			jsonObject.put("jid", AppHelper.appendAppFolder(jid));
			jsonObject.put("actiontype", 13);
			jsonObject.put("noteid", noteId);
			JSONArray array = new JSONArray();
			// When AppHelper.isListEmpty reports the list empty, "relist" is still written, as [].
			// Example: classIds [4, 7] gives "relist":[{"classid":4},{"classid":7}].
			if (!AppHelper.isListEmpty(classIds)) {
				for (int i = 0; i < classIds.size(); i++) {
					JSONObject object = new JSONObject();
					object.put("classid", classIds.get(i));
					array.put(object);
				}
			}
			jsonObject.put("relist", array); //放到一个json中
			stream.write(jsonObject.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
