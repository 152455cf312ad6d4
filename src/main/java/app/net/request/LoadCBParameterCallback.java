/*
 * Maps the body with fastjson to LoadCBParameterResult and passes it to ApiClient.notifyResult
 * with the request's loadType. Any exception reports -3 instead.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.LoadCBParameterResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class LoadCBParameterCallback implements ParserJson {
    public final ResultCallback callback;
    public final Map params;
    public final ApiClient client;

    public LoadCBParameterCallback(ApiClient client, ResultCallback callback, Map params) {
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
        try {
            LoadCBParameterResult model = JSON.parseObject(result, LoadCBParameterResult.class);
            ApiClient.notifyResult(client, callback, model, (String) params.get("loadType"));
        } catch (Exception e) {
            // The catch also covers an exception thrown by the first notifyResult call, so in that
            // case the callback can be reached a second time with -3.
            ApiClient.notifyResult(client, callback, -3,
                    (String) params.get("loadType"));
        }
        return result;
    }
}
