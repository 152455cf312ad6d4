/*
 * Parses a skin list response into SkinItemBean entries and passes the list to
 * HttpManager.notifyCallback with a null message. Null is delivered for blank input or any JSON
 * error, while valid JSON without relist yields an empty list. A skin is marked chosen when its
 * color contains the skin_using preference.
 */
package app.net.request;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.SkinItemBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 皮肤列表解析器
 */
public class SkinListParser implements ParserJson {
	public final HttpManager owner;
	public final ResultCallback callback;

	public SkinListParser(HttpManager owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public Object parse(String result) {
		parseSkinList(result);
		return result;
	}
	public String parseSkinList(String result){
		ArrayList<SkinItemBean> datas = null;
		if (!AppHelper.isBlank(result)) {
			try {
				JSONObject data = new JSONObject(result);
				datas = new ArrayList<>();
				if (data.has("relist")) {
					// Read once before the loop; a blank preference marks no skin as chosen.
					String mordenSkin = SettingsPrefs.getStringPref(
							"skin_using", "");
					JSONArray array = data.getJSONArray("relist");
					for (int i = 0; i < array.length(); i++) {
						SkinItemBean item = new SkinItemBean();
						JSONObject jObject = array.getJSONObject(i);
						SkinItemBean individualSkin = new SkinItemBean();
						// title, android_downloadurl and color are required: a missing one throws
						// and discards the whole list.
						individualSkin.setSkinTitle(jObject.getString("title"));
						individualSkin.setSkinPkgUrl(jObject
								.getString("android_downloadurl"));
						String skinColor = jObject.getString("color");
						individualSkin.setSkinColor(skinColor);
						// Matching is by substring, e.g. a stored value of red also marks a color
						// of darkred as chosen.
						if (!AppHelper.isBlank(mordenSkin)
								&& skinColor.contains(mordenSkin)) {
							individualSkin.setChosen(true);
						}
						// url and icon are optional and stay unset when absent.
						if (jObject.has("url"))
							individualSkin.setSkinImageUrl(jObject
									.getString("url"));
						if (jObject.has("icon"))
							individualSkin.setSkinIconUrl(jObject
									.getString("icon"));
						datas.add(individualSkin);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Dropping partial results means the callback sees null, not a truncated list.
				datas = null;
			}
		}
		HttpManager.notifyCallback(owner, callback,datas, null);
		return result;
	}
}
