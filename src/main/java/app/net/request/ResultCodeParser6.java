/*
 * Extracts the integer "result" field of a response and reports it, boxed, to the owner's
 * notifyResult with a null tag.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeParser6 implements ParserJson {
	public final HttpManager owner;
	public final ResultCallback callback;

	public ResultCodeParser6(HttpManager owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		// 2 is reported when the body is blank, lacks "result" or fails to parse, so the callback
		// receives an Integer in every case rather than null.
		int resultCode = 2;
		if (!AppHelper.isBlank(resultStr)) {
			try {
				JSONObject json = new JSONObject(resultStr);
				if (json.has("result")) {
					resultCode = json.getInt("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		owner.notifyResult(callback, Integer.valueOf(resultCode), null);
		return resultStr;
	}
}
