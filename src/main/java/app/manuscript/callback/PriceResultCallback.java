/*
 * Reads the allowed price range from a JSON reply and stores it on the detail activity as minPrice
 * and maxPrice, converted from hundredths to units with one decimal place. A missing key leaves
 * the earlier value, and a failed request changes nothing.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceResultCallback implements ResultCallback {

     public final EnterprisePlanningDetailActivity1 activity;

    public PriceResultCallback(EnterprisePlanningDetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String status) {
        if (activity.isDestroyed) {
            return;
        }
        if (data != null && data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            try {
                if (jsonObject.has("minprice")) {
                    // Example: a minprice of 1234 becomes 12.34, rounded half up to one place as
                    // 12.3; 1235 becomes 12.35 and then 12.4. BigDecimal.valueOf uses the double's
                    // decimal string, so the rounding acts on those digits.
                    activity.minPrice = (float) BigDecimal.valueOf(jsonObject.getDouble("minprice")).divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                if (jsonObject.has("maxprice")) {
                    activity.maxPrice = (float) BigDecimal.valueOf(jsonObject.getDouble("maxprice")).divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Object data, String status) {

    }
}
