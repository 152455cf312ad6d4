/*
 * Builds a list of ModelActionBean entries from the relist array of a JSON response and passes it,
 * or null for malformed JSON, to ApiClient.notifyResult under the tag Get3DAction. parse returns
 * the raw body unchanged, so the parsed list reaches callers only through the callback.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.bean.ModelActionBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionListParser implements ParserJson {
	public final ApiClient helper;
	public final ResultCallback callback;

	public ActionListParser(ApiClient helper, ResultCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public Object parse(String body) {
		parseBody(body);
		return body;
	}

	public String parseBody(String body) {
		ArrayList responseInfo = new ArrayList();
		JSONObject obj;
		try {
			obj = new JSONObject(body);

			// If relist comes back null or empty, the callback gets an empty list rather than
			// null.
			JSONArray jsonarray = ApiClient.getJsonArray(helper, obj, "relist");
			if (jsonarray != null && jsonarray.length() > 0) {
				for (int i = 0; i < jsonarray.length(); i++) {
					final ModelActionBean modelBean = new ModelActionBean();
					JSONObject api = jsonarray.getJSONObject(i);
					// Defaults passed here: "0" for the id, empty action data, and a fixed
					// placeholder name.
					modelBean.setActionId(ApiClient.getString(helper, api, "actionid", "0"));
					modelBean.setActionData(ApiClient.getString(helper, api, "actiondata", ""));
					modelBean.setActionName(ApiClient.getString(helper, api, "name", "未命名"));
					responseInfo.add(modelBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure is reported as null, not as a partial list; entries added before the
			// exception are dropped.
			responseInfo = null;
		}
		ApiClient.notifyResult(helper, callback, responseInfo, "Get3DAction");
		return body;
	}
}
