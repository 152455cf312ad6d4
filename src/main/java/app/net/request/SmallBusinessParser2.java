/*
 * Dispatches a reply by its reqtype. A phone auth-code reply and a payment-status reply are each
 * copied into a HashMap of string fields and delivered to the callback; any other reply delivers
 * an empty string. Every field is read through HttpManager.optString with an empty-string
 * fallback, and the type passed to notifyResult is null on every path.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class SmallBusinessParser2 implements ParserJson {
    public final HttpManager httpManager;
    public final ResultCallback callback;

    public SmallBusinessParser2(HttpManager httpManager, ResultCallback resultCallback) {
        this.httpManager = httpManager;
        this.callback = resultCallback;
    }

    @Override
    public Object parse(String resultStr) {
        parseResult(resultStr);
        return resultStr;
    }

    public String parseResult(String resultStr) {
        try {
            if (!AppHelper.isBlank(resultStr)) {
                AppLogger.logError("smallBusinessHttps", "smallBusinessHttps" + resultStr);
                JSONObject result = new JSONObject(resultStr);
                String reqType = result.has("reqtype") ? result.getString("reqtype") : "";
                // reqtype is compared case-insensitively; a missing reqtype is read as an empty
                // string and so lands in the final else branch.
                if ("tel_auth_code".equalsIgnoreCase(reqType)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("tel", HttpManager.optString(this.httpManager, result, "tel", ""));
                    hashMap.put("auth_code", HttpManager.optString(this.httpManager, result, "auth_code", ""));
                    hashMap.put("status", HttpManager.optString(this.httpManager, result, "status", ""));
                    hashMap.put("expire", HttpManager.optString(this.httpManager, result, "expire", ""));
                    hashMap.put("msg", HttpManager.optString(this.httpManager, result, "msg", ""));
                    HttpManager.notifyResult(this.httpManager, this.callback, hashMap, null);
                } else if ("pingxx_pay_status".equalsIgnoreCase(reqType)) {
                    HashMap<String, String> paramMap = new HashMap<>();
                    // For pingxx_pay_status only payid, paystatus and msg are copied into the map.
                    paramMap.put("payid", HttpManager.optString(this.httpManager, result, "payid", ""));
                    paramMap.put("paystatus", HttpManager.optString(this.httpManager, result, "paystatus", ""));
                    paramMap.put("msg", HttpManager.optString(this.httpManager, result, "msg", ""));
                    HttpManager.notifyResult(this.httpManager, this.callback, paramMap, null);
                } else {
                    HttpManager.notifyResult(this.httpManager, this.callback, "", null);
                }
                // Returning here keeps the fallback call below from notifying the callback a
                // second time.
                return resultStr;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only for a blank reply or a JSONException, and delivers the same empty string as
        // an unknown reqtype.
        HttpManager.notifyResult(this.httpManager, this.callback, "", null);
        return resultStr;
    }
}
