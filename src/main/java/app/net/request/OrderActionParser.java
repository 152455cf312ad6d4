/*
 * Logs an order-action reply and forwards it to the callback as a JSONObject through
 * ApiClient.notifyResult. It passes a null type, where ObjectResultParser uses an empty string.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class OrderActionParser implements ParserJson {
    public final ApiClient apiClient;
    public final ResultCallback resultCallback;

    public OrderActionParser(ApiClient apiClient, ResultCallback resultCallback) {
        this.apiClient = apiClient;
        this.resultCallback = resultCallback;
    }

    @Override
    public Object parse(String resultStr) {
        AppLogger.logError("ORDERACTIONDEMAND", "orderActionDemand result: " + resultStr);
        if (!AppHelper.isBlank(resultStr)) {
            try {
                // A successful parse returns right away; blank or malformed input reaches the
                // single fallback call below with a null payload, so the callback is notified
                // once.
                ApiClient.notifyResult(this.apiClient, this.resultCallback, new JSONObject(resultStr), null);
                return resultStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.notifyResult(this.apiClient, this.resultCallback, null, null);
        return resultStr;
    }
}
