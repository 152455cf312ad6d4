/*
 * Maps the body with fastjson to GetUpdateCBResult and passes it to ApiClient.notifyResult with
 * the request's loadType. If anything in the try throws, -3 is reported instead.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class UpdateInfoParser3 implements ParserJson {
    public final ResultCallback callback;
    public final Map params;
    public final ApiClient client;

    public UpdateInfoParser3(ApiClient client, ResultCallback callback, Map params) {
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
            GetUpdateCBResult model = JSON.parseObject(result, GetUpdateCBResult.class);
            ApiClient.notifyResult(client, callback, model, (String) params.get("loadType"));
        } catch (Exception e) {
            // The catch covers notifyResult as well as parsing. If the first notifyResult call
            // throws, the callback is notified again, this time with -3.
            ApiClient.notifyResult(client, callback, -3,
                    (String) params.get("loadType"));
        }
        return result;
    }
}
