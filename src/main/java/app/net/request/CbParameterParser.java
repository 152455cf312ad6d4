/*
 * Maps a response body onto LoadCBParameterResult with fastjson and hands it to the ResultCallback
 * through ApiClient.notifyResult, tagged with the request's loadType entry. parse returns the raw
 * body.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.LoadCBParameterResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class CbParameterParser implements ParserJson {
    public final ApiClient responseHelper;
    public final ResultCallback callback;
    public final Map params;

    public CbParameterParser(ApiClient responseHelper, ResultCallback callback, Map params) {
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
            LoadCBParameterResult cbParameterResult = JSON.parseObject(result, LoadCBParameterResult.class);
            ApiClient.notifyResult(responseHelper, callback, cbParameterResult, (String) params.get("loadType"));
        } catch (Exception e) {
            // Any exception from mapping or notifying sends -3 in place of a result object, with
            // the same loadType, so the callback still hears back when the body is unusable.
            int responseCode = -3;
            ApiClient.notifyResult(responseHelper, callback, responseCode, (String) params.get("loadType"));

        }
        return result;
    }
}
