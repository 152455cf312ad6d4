/*
 * Result callback that reads minprice and maxprice from a JSON reply and stores them on the
 * activity as floats, each divided by 100 and rounded half-up to one decimal place.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceCallback implements ResultCallback {
	public final EnterprisePlanningDetailActivity1 activity;

	public PriceCallback(EnterprisePlanningDetailActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data, String message) {
		if (activity.isDestroyed) {
			return;
		}
		if (data != null && data instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) data;
			try {
				if (jsonObject.has("minprice")) {
					// Example: minprice 12345 becomes 123.45, which rounds to 123.5; a missing key
					// leaves the old value in place.
					activity.noaccessMinPrice = (float) BigDecimal.valueOf(jsonObject.getDouble("minprice")).divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
				}
				if (jsonObject.has("maxprice")) {
					activity.noaccessMaxPrice = (float) BigDecimal.valueOf(jsonObject.getDouble("maxprice")).divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
				}
			} catch (JSONException e) {
				// A JSONException is only logged, and a value already set before it is kept.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Object data, String message) {

	}
}
