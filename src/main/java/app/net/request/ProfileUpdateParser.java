/*
 * Reads a profile-update response into an ordered map with "status" and "key" entries and passes
 * it to ApiClient.notifyResult with the loadType taken from the params map given at construction.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;

public class ProfileUpdateParser implements ParserJson {
	public final ResultCallback callback;
	public final Map params;
	public final ApiClient owner;
	public ProfileUpdateParser(ApiClient appHttpClient, ResultCallback totalCallback, Map map2) {
		super();
		owner = appHttpClient;
		this.callback = totalCallback;
		this.params = map2;
	}

	@Override
	public Object parse(String responseInfo) {
		parseProfileUpdate(responseInfo);
		return responseInfo;
	}

	public String parseProfileUpdate(String responseInfo) {
		// Logs the raw response at error level under ACTION_MODIFY_PROFILE before any parsing.
		AppLogger.logError("ACTION_MODIFY_PROFILE","updateFaceFrame: "+responseInfo);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		try {
			JSONObject object = new JSONObject(responseInfo);
			map.put("status", owner.getString(object, "status","0"));
			map.put("key", owner.getString(object, "msg",""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, and then the map may be empty or partly filled; params
		// must hold a String or null under "loadType".
		owner.notifyResult(callback, map, (String) params.get("loadType"));
		return responseInfo;
	}
}
