/*
 * Parses a response into DiscountInfo entries built from goodsid and info, and reports the list to
 * the owner's notifyResult with the stored tag. When the response has a "version" field, it is
 * saved to settings under "discount_key" before the list is built.
 */
package app.net.request;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.DiscountInfo;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountListParser implements ParserJson {
	public final HttpManager owner;
	public final ResultCallback callback;
	public final String tag;

	public DiscountListParser(HttpManager owner, ResultCallback callback, String tag) {
		this.owner = owner;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		if (!AppHelper.isBlank(resultStr)) {
			try {
				ArrayList<DiscountInfo> list = new ArrayList<>();
				JSONObject json = new JSONObject(resultStr);
				if (json.has("version")) {
					SettingsPrefs.putIntPref("discount_key", json.getInt("version"));
				}
				// A response without "info" still reports an empty list. Null is reported only for
				// a blank body or a JSONException.
				if (json.has("info")) {
					JSONArray relist = json.getJSONArray("info");
					if (relist != null) {
						for (int i = 0; i < relist.length(); i++) {
							JSONObject jsonObject = relist.getJSONObject(i);
							DiscountInfo entity = new DiscountInfo();
							entity.setGoodsId(jsonObject.getString("goodsid"));
							entity.setDiscountInfo(jsonObject.getString("info"));
							list.add(entity);
						}
					}
				}

				owner.notifyResult(callback, list, tag);
				return resultStr;
			} catch (JSONException e) {
				// After a JSONException the partial list is dropped and null is reported, though
				// the version may already have been saved.
				e.printStackTrace();
			}
		}
		owner.notifyResult(callback, null, tag);
		return resultStr;
	}
}
