/*
 * Handles a reward response given as a map: when its code is the string "1" it stores the parsed
 * points and shows a toast, and failures are ignored.
 */
package app.reward;

import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.LinkedHashMap;

public class RewardCallback implements ResultCallback{

	@Override
	public void onSuccess(Object result, String tag) {
		if(result != null && result != ""){
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) result;
			int count = map.size();
			if(count > 0){
				String key = (String) map.get("key");
				Object code = map.get("code");
				// Only the String "1" matches. A non-numeric result leaves my_points unchanged,
				// and a blank key shows the formatted resource message with subType instead.
				if("1".equals(code)){
					String point = (String) map.get("result");
					String subType = (String) map.get("subType");
					try {
						SettingsPrefs.putIntPref("my_points", Integer.parseInt(point));
					} catch (Exception e) {
						// not a number: the stored points stay as they are
					}
					if(AppHelper.isBlank(key)){
						String message = UiUtils.getFormattedString(R.string._no_close_ad_thanks, subType);
						UiUtils.showToast(message);
						return;
					}
				}
				// This is also reached when code is not "1", so any non-blank key is shown as a
				// toast.
				if(!AppHelper.isBlank(key)){
					UiUtils.showToast(key);
				}
			}
		}
	}

	@Override
	public void onFailure(Object result, String tag) {
		
	}

}
