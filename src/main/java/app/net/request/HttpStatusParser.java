/*
 * Reduces a JSON response to a map with string status and msg entries and delivers it once through
 * HttpManager.notifyCallback. Blank input or malformed JSON yields status 2 with an empty msg, and
 * a missing status or msg key falls back to those same defaults. A huabacoin field, when present,
 * is also saved to settings.
 */
package app.net.request;

import android.util.Log;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http状态解析器
 */
public class HttpStatusParser implements ParserJson {
	public final HttpManager owner;
	public final ResultCallback callback;

	public HttpStatusParser(HttpManager owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public Object parse(String resultString) {
		parseStatus(resultString);
		return resultString;
	}

	public String parseStatus(String resultString){

		Log.i("HttpManager", "--------result:"+resultString);
		Map<String, String> resultMap = new HashMap<String, String>();
		if (AppHelper.isBlank(resultString)) {
			resultMap.put("status", "2");
			resultMap.put("msg", "");
		} else {
			try {
				JSONObject json = new JSONObject(resultString);
				int status = 2;
				String msg = "";
				if (json.has("status")) {
					status = json.getInt("status");
				}
				if (json.has("msg")) {
					msg = json.getString("msg");
				}
				resultMap.put("status", String.valueOf(status));
				resultMap.put("msg", msg);
				if (json.has("huabacoin")) {
					int myCoins = json.getInt("huabacoin");
					// Negative coin counts are clamped before saving, e.g. -5 stores 0.
					SettingsPrefs.putIntPref("my_coins",
							myCoins < 0 ? 0 : myCoins);
				}
				HttpManager.notifyCallback(owner, callback,resultMap, "");
				// Returning here keeps the fallback below from notifying a second time.
				return resultString;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached only after a JSONException; the map may already hold a parsed status, which
			// is overwritten with the defaults.
			resultMap.put("status", "2");
			resultMap.put("msg", "");
		}
		HttpManager.notifyCallback(owner, callback, resultMap, "");
		return resultString;
	}
}
