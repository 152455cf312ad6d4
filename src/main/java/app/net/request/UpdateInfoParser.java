/*
 * Maps an update response onto GetUpdateCBResult with fastjson and passes it to
 * ApiClient.notifyResult, tagged with the 'loadType' parameter. parse returns the raw body.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class UpdateInfoParser implements ParserJson {

    public final ApiClient dispatcher;
    public final ResultCallback callback;
    public final Map params;

    public UpdateInfoParser(ApiClient dispatcher, ResultCallback callback, Map params) {
        super();
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.params = params;

    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String body) {
        try {

            GetUpdateCBResult result = JSON.parseObject(body,
                    GetUpdateCBResult.class);
            ApiClient.notifyResult(dispatcher, callback, result, (String)params.get("loadType"));
        } catch (Exception e) {
            // Any exception while mapping or notifying sends the Integer -3 in place of a result
            // object, under the same load type.
            ApiClient.notifyResult(dispatcher, callback, Integer.valueOf(-3), (String)params.get("loadType"));
        }
        return body;
    }

}
