/*
 * Parses a reply into a JSONObject and hands it to the callback through ApiClient.notifyResult
 * with an empty-string type.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ObjectResultParser implements ParserJson {
    public final ApiClient apiClient;
    public final ResultCallback resultCallback;

    public ObjectResultParser(ApiClient apiClient, ResultCallback resultCallback) {
        this.apiClient = apiClient;
        this.resultCallback = resultCallback;
    }

    @Override
    public Object parse(String resultStr) {
        if (!AppHelper.isBlank(resultStr)) {
            try {
                // Returning inside the try keeps the callback from being notified twice. A blank
                // or malformed reply falls through to a single notification with a null payload.
                ApiClient.notifyResult(this.apiClient, this.resultCallback, new JSONObject(resultStr), "");
                return resultStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.notifyResult(this.apiClient, this.resultCallback, null, "");
        return resultStr;
    }
}
