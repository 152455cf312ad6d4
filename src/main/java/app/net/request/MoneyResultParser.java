/*
 * Reads a reply carrying resultcode, msg and money and reports it as a three-entry map to a
 * ResultCallback, tagged with the params' loadType. Each value is read with ApiClient.getString
 * and a default.
 */
package app.net.request;

import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyResultParser implements ParserJson {

    public final ApiClient manager;
    public final ResultCallback callback;
    public final Map params;

    public MoneyResultParser(ApiClient manager, ResultCallback callback, Map params) {
        this.manager = manager;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        AppLogger.logError("CHECKNEWVERSION", "changeMoneyToCoin: " + result);
        // LinkedHashMap keeps the order code, key, result for anyone who iterates the map.
        Map<String, String> resultMap = new LinkedHashMap<>();
        // Defaults for a blank or non-JSON body: code "2", an empty key and money "0". The
        // callback receives a map in every case, never null.
        String code = "2";
        String key = "";
        String money = "0";

        if (!AppHelper.isBlank(result)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                code = ApiClient.getString(manager, jsonObject, "resultcode", "2");
                key = ApiClient.getString(manager, jsonObject, "msg", "");
                money = ApiClient.getString(manager, jsonObject, "money", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        resultMap.put("code", code);
        resultMap.put("key", key);
        // The msg value is stored under key and the money value under result, so receivers must
        // read those names.
        resultMap.put("result", money);
        ApiClient.notifyResult(manager, callback, resultMap, (String) params.get("loadType"));
        return result;
    }
}
