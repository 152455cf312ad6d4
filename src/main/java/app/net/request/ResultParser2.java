/*
 * Reduces a response to its aid, resultcode and msg strings and hands them, with the request's
 * loadType, to ApiClient.notifyResult. The raw response is returned unchanged.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import app.util2.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser2 implements ParserJson {

    /**
     * host API implementation.
     */
    public final ApiClient apiClient;

    public final ResultCallback callback;
    public final HashMap params;

    public ResultParser2(ApiClient apiClient, ResultCallback callback, HashMap params) {
        this.apiClient = apiClient;

        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String result) {
        return parseResult(result);
    }

    public String parseResult(String result) {
        // A blank or malformed body leaves this map empty, yet notifyResult is still called, so
        // the callback then finds no resultcode key at all rather than 2.
        HashMap maps = new HashMap();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String aid = ApiClient.getString(apiClient, json, "aid", "");
                // The last argument is the fallback for a missing key: resultcode falls back to 2,
                // aid and msg to an empty string.
                String resultcode = ApiClient.getString(apiClient, json, "resultcode", "2");
                String msg = ApiClient.getString(apiClient, json, "msg", "");
                maps.put("resultcode", resultcode);
                maps.put("aid", aid);
                maps.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null params map throws here; a map without loadType passes null.
        ApiClient.notifyResult(apiClient, callback, maps, (String) params.get("loadType"));
        return result;
    }

}
