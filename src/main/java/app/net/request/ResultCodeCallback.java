/*
 * Reads "resultcode" from the response through ApiClient.getString, passing "2" as the default
 * argument. The code goes to ApiClient.notifyResult with the request's loadType.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultCodeCallback implements ParserJson {
    public final ResultCallback callback;
    public final ApiClient client;
    /**
     * Only the "loadType" entry is read, and it is cast to String.
     */
    public final HashMap params;

    public ResultCodeCallback(ApiClient client, ResultCallback callback, HashMap params) {
        this.client = client;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String result) {
        parseBody(result);
        return result;
    }

    public String parseBody(String result) {
        // Blank or malformed bodies report a null result, so the callback is still called for them.
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                String resultCode = ApiClient.getString(client, obj, "resultcode", "2");
                ApiClient.notifyResult(client, callback, resultCode, (String) params.get("loadType"));
                // Returning here keeps the null notification below from also running for a parsed
                // body.
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also reached when the body is not valid JSON.
        ApiClient.notifyResult(client, callback, null, (String) params.get("loadType"));
        return result;
    }
}
