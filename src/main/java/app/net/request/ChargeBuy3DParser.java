/*
 * Turns a charge-purchase response into a GetChargeBuy3DResult with fastjson and hands it to the
 * callback through the ApiClient, tagged with the request's loadType; any failure in that step
 * reports the code -3 instead.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetChargeBuy3DResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class ChargeBuy3DParser implements ParserJson {
    public final ResultCallback callback;
    public final Map params;
    public final ApiClient dispatcher;

    public ChargeBuy3DParser(ApiClient dispatcher, ResultCallback callback, Map params) {
        this.callback = callback;
        this.params = params;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object parse(String json) {
        parseChargeBuy3D(json);
        // Returns the raw response text rather than the parsed result, so the callback is the only
        // route by which the result leaves this class.
        return json;
    }

    public String parseChargeBuy3D(String json) {
        try {
            GetChargeBuy3DResult result = JSON.parseObject(json,
                    GetChargeBuy3DResult.class);
            dispatcher.notifyResult(callback, result, (String) params.get("loadType"));
        } catch (Exception e) {
            dispatcher.notifyResult(callback, -3, (String) params.get("loadType"));
        }
        return json;
    }
}
