/*
 * Checks the "result" field of a response and, only when it equals 1, posts an OperateSuccessTask
 * to the main thread to show a success toast.
 */
package app.net.request;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCheckParser implements ParserJson {
	public final HttpManager owner;

	public ResultCheckParser(HttpManager owner) {
		this.owner = owner;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		// Starting at 2 means a blank body, a missing field or malformed JSON all show no toast.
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
		if (resultCode == 1) {
			UiUtils.runOnMainThread(new OperateSuccessTask(this));
		}
		return resultStr;
	}
}
