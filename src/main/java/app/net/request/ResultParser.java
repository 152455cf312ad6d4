package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

/**
 * Reads a reply's "resultcode" and posts that code string, not the parsed JSON, to the callback
 * through ApiClient.postResult. The raw response is returned from parse unchanged.
 */
public class ResultParser implements ParserJson {
	
	public final ApiClient api;
	public final ResultCallback callback;
	public final Map params;

	public ResultParser(ApiClient api, ResultCallback callback, Map params) {
		this.api = api;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public Object parse(String data) {
		parseResult(data);
		return data;
	}

	public String parseResult(String data) {
		// "2" is the default: blank data, a missing resultcode or malformed JSON all post "2".
		String code = "2";
		if(!AppHelper.isBlank(data)){
			try {
				JSONObject jObject = new JSONObject(data);
				code = ApiClient.readString(api, jObject, "resultcode", "2");
				// Only code "1" updates the stored points. A reply without "credit" stores 0.
				if ("1".equals(code)) {
					int credit = ApiClient.readInt(api, jObject, "credit", 0);
					SettingsPrefs.putIntPref("my_points", credit);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// loadType is read from params, so params must be non-null. The code is posted whether the
		// parse succeeded or not.
		ApiClient.postResult(api, callback, code, (String) params.get("loadType"));
		return data;
	}
}
