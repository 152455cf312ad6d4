/*
 * Reads a relist array into ManuscriptSectionData items, each with a title, logo URL and section
 * id, and reports the list to the callback under the params' loadType. Each section's name is also
 * cached in the shared settings under manuscript_cid followed by its cid. The first section's cid
 * is stored under manuscript_cid itself. A blank body or malformed JSON still reports a list,
 * which may be empty or only partly filled.
 */
package app.net.request;

import android.content.SharedPreferences;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.ManuscriptSectionData;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ManuscriptSectionParser implements ParserJson {
	public final ApiClient helper;
	public final ResultCallback callback;
	public final HashMap params;

	public ManuscriptSectionParser(ApiClient helper, ResultCallback callback, HashMap params) {
		this.helper = helper;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public Object parse(String body) {
		parseBody(body);
		return body;
	}

	public String parseBody(String body) {
		ArrayList list = new ArrayList();
		if (!AppHelper.isBlank(body)) {
			JSONArray jsonarray;
			SharedPreferences.Editor editor;
			JSONObject obj1;
			try {
				JSONObject obj = new JSONObject(body);
				if (obj.has("relist")) {
					jsonarray = obj.getJSONArray("relist");
					if (jsonarray != null && jsonarray.length() > 0) {
						ManuscriptSectionData data;
						editor = HuabaApplication.mSettings.edit();
						for (int i = 0; i < jsonarray.length(); i++) {
							data = new ManuscriptSectionData();
							obj1 = jsonarray.getJSONObject(i);
							data.setSectionTitle(ApiClient.getString(helper, obj1, "name", ""));
							data.setUrl(ApiClient.getString(helper, obj1, "logo", ""));
							data.setSectionId(ApiClient.getString(helper, obj1, "cid", ""));
							list.add(data);
							// The key is the prefix plus the cid, so an entry with an empty cid
							// writes to manuscript_cid itself, and the first-cid write below then
							// overwrites it.
							editor.putString("manuscript_cid".concat(ApiClient.getString(helper, obj1, "cid", "")), ApiClient.getString(helper, obj1, "name", ""));
						}

						editor.putString("manuscript_cid", ApiClient.getString(helper, jsonarray.getJSONObject(0), "cid", ""));
						// apply saves asynchronously, and only once the whole array has parsed; a
						// JSON error mid-loop skips it, so the queued edits are never saved.
						editor.apply();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ApiClient.notifyResult(helper, callback, (Object) list, (String) (this.params.get("loadType")));
		return body;
	}
}
