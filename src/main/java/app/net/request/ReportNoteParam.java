/*
 * Writes a note-report request body as UTF-8: the jid with the app folder appended, actiontype 14,
 * the note id, and a relist array holding one {"parameter": key, "value": value} object per params
 * entry.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import app.util2.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportNoteParam implements ParamWraper {

	public final String jid;
	public final int noteId;
	public final HashMap params;
	public final HttpManager owner;
	public ReportNoteParam(HttpManager httpManager, String jidToRequest,
			int noteId, HashMap params) {
		super();
		this.owner = httpManager;
		this.jid = jidToRequest;
		this.noteId = noteId;
		this.params = params;
	}

	@Override
	public void writeParam(OutputStream out) {
		try {
			JSONObject single = new JSONObject();
			single.put("jid", AppHelper.appendAppFolder(jid));
			single.put("actiontype", 14);
			single.put("noteid", noteId);
			JSONArray list = new JSONArray();
			// Entries follow HashMap iteration order, which is unspecified; an empty map gives an
			// empty relist.
			Set<String> keys = params.keySet();
			for(String key : keys){
				JSONObject object = new JSONObject();
				object.put("parameter", key);
				object.put("value", params.get(key));
				list.put(object);
			}
			single.put("relist", list);
			// JSON or I/O failures are only printed, so the server may receive no body or only
			// part of one.
			out.write(single.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
