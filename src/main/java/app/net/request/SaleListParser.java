/*
 * Maps a reply onto GetSaleCBListResult with fastjson and delivers it through
 * ApiClient.notifyResult, using the request's loadType from the params map as the type.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetSaleCBListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class SaleListParser implements ParserJson {
    public final ApiClient apiClient;
    public final ResultCallback resultCallback;
    public final Map params;

    public SaleListParser(ApiClient apiClient, ResultCallback resultCallback, Map map) {
        this.apiClient = apiClient;
        this.resultCallback = resultCallback;
        this.params = map;
    }

    @Override
    public Object parse(String resultStr) {
        parseResult(resultStr);
        return resultStr;
    }

    public String parseResult(String resultStr) {
        try {
            ApiClient.notifyResult(this.apiClient, this.resultCallback, JSON.parseObject(resultStr, GetSaleCBListResult.class), (String) this.params.get("loadType"));
        } catch (Exception e) {
            // Any exception thrown by the parse or by the first notifyResult call leads to another
            // call whose payload is the Integer -3, with the same loadType.
            ApiClient.notifyResult(this.apiClient, this.resultCallback, Integer.valueOf(-3), (String) this.params.get("loadType"));
        }
        return resultStr;
    }
}
