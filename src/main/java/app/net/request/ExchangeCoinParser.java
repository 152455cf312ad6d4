/*
 * Logs the raw body under ApiClient's tag and maps it with fastjson to ExchangeCoinResult. The
 * result goes to ApiClient.notifyResult with the request's loadType.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.ExchangeCoinResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import app.util.AppLogger;

public class ExchangeCoinParser implements ParserJson {
    public final ResultCallback callback;
    public final ApiClient client;
    public final Map params;

    public ExchangeCoinParser(ApiClient client, ResultCallback callback, Map params) {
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
        AppLogger.logError(ApiClient.getTag(), "VirtualCodeUse: " + result);
        ExchangeCoinResult resultJson = null;
        try {
            // Any parsing exception is swallowed and leaves resultJson null, so notifyResult still
            // runs, with null, for a malformed body.
            resultJson = JSON.parseObject(result, ExchangeCoinResult.class);
        } catch (Exception e) {
            // do nothing.
        }
        // The cast needs loadType to be a String or absent; a value of another type throws
        // ClassCastException here.
        ApiClient.notifyResult(client, callback, resultJson, (String) params.get("loadType"));
        return result;
    }
}
