/*
 * Extracts charge and orderid from a payment response and reports them as a two-element String
 * array through ApiClient.notifyResult, tagged getPayCharge.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class PayChargeParser implements ParserJson {
    public final ResultCallback callback;
    public final ApiClient owner;

    public PayChargeParser(ApiClient apiClient, ResultCallback resultCallback) {
        this.owner = apiClient;
        this.callback = resultCallback;
    }

    @Override
    public Object parse(String json) {
        AppLogger.logError("GETPAYCHARGE", "----getPayCharge------->result:" + json);
        if (!AppHelper.isBlank(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // Index 0 is charge and index 1 is orderid. A missing field becomes an empty
                // string rather than null.
                String[] result = new String[]{ApiClient.getString(this.owner, obj, "charge", ""), ApiClient.getString(this.owner, obj, "orderid", "")};
                ApiClient.notifyResult(this.owner, this.callback, result, "getPayCharge");
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a blank body or a JSON error. The callback then gets null instead of an
        // array.
        ApiClient.notifyResult(this.owner, this.callback, null, "getPayCharge");
        return json;
    }
}
