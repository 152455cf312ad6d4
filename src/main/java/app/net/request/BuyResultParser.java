/*
 * Deserializes a purchase reply with fastjson into a BuyCBResult and passes it to the
 * ResultCallback through ApiClient.notifyResult, tagged with the params' loadType.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.BuyCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class BuyResultParser implements ParserJson {

    public final ApiClient manager;
    public final ResultCallback callback;
    public final Map params;

    public BuyResultParser(ApiClient manager, ResultCallback callback, Map params) {
        this.manager = manager;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        try {
            BuyCBResult buyCBResult = JSON.parseObject(result, BuyCBResult.class);
            ApiClient.notifyResult(manager, callback, buyCBResult, (String) params.get("loadType"));
            return result;
        } catch (Exception e) {
            // On any exception the Integer -3 is reported in place of a bean, so receivers must
            // check the type of the result before using it.
            ApiClient.notifyResult(manager, callback, -3, (String) params.get("loadType"));
            return result;
        }
    }
}
