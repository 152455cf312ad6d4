/*
 * Parses a JSON body into a Get3DListResult with fastjson and reports it to ApiClient.notifyResult
 * together with the request's "loadType" parameter. parse returns the input text unchanged, so the
 * parsed object only reaches the caller through that notification.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.Get3DListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class ListResultParser implements ParserJson{
    public final ApiClient target;
    public final ResultCallback callback;
    public final Map param;

    public ListResultParser(ApiClient httpclient, ResultCallback iresultcallback, Map map) {
        target = httpclient;
        callback = iresultcallback;
        param = map;
    }

    @Override
    public Object parse(String json) {
        String jsonStr = parseBody(json);
        return jsonStr;
    }

    public String parseBody(String json) {
        Get3DListResult results = null;
        try {
            results = JSON.parseObject(json,
                    Get3DListResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When parsing throws, the reported result is Integer -3 instead of an object.
        ApiClient.notifyResult(target, callback,
                results != null ? ((Object) (results)) : Integer.valueOf(-3),
                (String) param.get("loadType"));
        return json;
    }
}
