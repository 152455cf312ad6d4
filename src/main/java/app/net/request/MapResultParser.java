/*
 * Reduces a response to a map of three strings and reports it through the owner's notifyResult
 * under the request's "loadType" parameter. It reports null instead when the body is blank or is
 * not valid JSON.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MapResultParser implements ParserJson {
	public final ApiClient owner;
	public final ResultCallback callback;
	public final HashMap params;

	public MapResultParser(ApiClient owner, ResultCallback callback, HashMap params) {
		this.owner = owner;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		if (!AppHelper.isBlank(resultStr)) {
			try {
				JSONObject json = new JSONObject(resultStr);
				HashMap<String, String> map = new HashMap<>();
				// Keys are renamed: eid becomes classId, resultcode becomes code, and msg becomes
				// key. The defaults given to the owner's getString are "" for classId and key and
				// "2" for code.
				map.put("classId", owner.getString(json, "eid", ""));
				map.put("code", owner.getString(json, "resultcode", "2"));
				map.put("key", owner.getString(json, "msg", ""));
				owner.notifyResult(callback, map, (String) params.get("loadType"));
				return resultStr;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		owner.notifyResult(callback, null, (String) params.get("loadType"));
		return resultStr;
	}
}
