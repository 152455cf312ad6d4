/*
 * Maps a response body onto StoreTypedTool with fastjson and passes it to the ResultCallback
 * through ApiClient.notifyResult, tagged with the loadType entry from params. parse returns the
 * raw body.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.StoreTypedTool;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class StoreTypedParser implements ParserJson {
    public final ApiClient responseHelper;
    public final ResultCallback callback;
    public final Map params;

    public StoreTypedParser(ApiClient responseHelper, ResultCallback callback, Map params) {
        this.responseHelper = responseHelper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String s) {
        parseBody(s);
        return s;
    }

    public String parseBody(String result) {
        try {
            StoreTypedTool storeTypedTool = JSON.parseObject(result, StoreTypedTool.class);
            ApiClient.notifyResult(responseHelper, callback, storeTypedTool, (String) params.get("loadType"));
        } catch (Exception e) {
            // On any exception, -3 is delivered in place of the object under the same loadType, so
            // the callback is still reached for bodies fastjson cannot map.
            int responseCode = -3;
            ApiClient.notifyResult(responseHelper, callback, responseCode, (String) params.get("loadType"));
        }
        return result;
    }
}
