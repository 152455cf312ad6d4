/*
 * Parses a create response into a GetCreateCBResult and reports it through the API client under
 * the request's loadType. The raw string is returned on every path.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetCreateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class CreateCbResultParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;
    public final Map params;

    public CreateCbResultParser(ApiClient helper, ResultCallback callback, Map params) {
        this.helper = helper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public String parse(String result) {
        try {
            GetCreateCBResult createCbResult = JSON.parseObject(result, GetCreateCBResult.class);
            helper.notifyResult(callback, createCbResult, (String) params.get("loadType"));
        } catch (Exception e) {
            // Any exception raised in the try block, including a fastjson parse error, is reported
            // as the Integer -3 under the same tag, so the callback then receives an integer
            // instead of a result object.
            helper.notifyResult(callback, Integer.valueOf(-3), (String) params.get("loadType"));
        }
        return result;
    }
}
