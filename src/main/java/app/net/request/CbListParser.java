/*
 * Deserializes the response with fastjson into a GetCBListResult and hands it to the callback with
 * the request's loadType. Any exception thrown inside the try, including one from the first
 * notification, is reported instead as the integer -3 with the same loadType.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetCBListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class CbListParser implements ParserJson {

    public final ApiClient reader;
    public final ResultCallback callback;
    public final Map params;

    public CbListParser(ApiClient reader, ResultCallback callback, Map params) {
        this.reader = reader;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String rs) {
        return parseBody(rs);
    }

    public String parseBody(String rs) {
        try {
            GetCBListResult result = JSON.parseObject(rs, GetCBListResult.class);

            // loadType is read from the request parameter map and cast to String.
            ApiClient.notifyResult(reader, callback, result, (String) params.get("loadType"));
        } catch (Exception e) {

            ApiClient.notifyResult(reader, callback, -3, (String) params.get("loadType"));
        }

        return rs;
    }
}
