/*
 * Loads the allowed price range for the order screen from a JSON reply. It sets the activity's
 * minPrice and maxPrice only for the keys that are present.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.EnterOrderInfoActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceRangeCallback implements ResultCallback {
    public final EnterOrderInfoActivity activity;

    public PriceRangeCallback(EnterOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String imei) {
        if (activity.isDestroyed) {
            return;
        }
        // Non-JSON replies, failures and a destroyed activity all leave the previous range in
        // place.
        if (result != null && result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;
            try {
                if (jsonObject.has("minprice")) {
                    // The value is divided by 100 and rounded half up to one decimal before being
                    // narrowed to float; for example, 1255 becomes 12.55 and then 12.6.
                    activity.minPrice = (float) BigDecimal.valueOf(jsonObject.getDouble("minprice"))
                            .divide(new BigDecimal(100), 1, BigDecimal
                                    .ROUND_HALF_UP).doubleValue();
                }
                if (jsonObject.has("maxprice")) {
                    activity.maxPrice = (float) BigDecimal.valueOf(jsonObject.getDouble("maxprice"))
                            .divide(new BigDecimal(100), 1, BigDecimal
                                    .ROUND_HALF_UP).doubleValue();
                }

            } catch (JSONException e) {
                // A bad field stops parsing at that point, so minPrice may already be updated
                // while maxPrice is not.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Object error, String imei) {

    }
}
