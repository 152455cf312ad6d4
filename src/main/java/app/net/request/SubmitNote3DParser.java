/*
 * Parses a note submission reply into SubmitNote3DResult with fastjson, then forwards it through
 * ApiClient.notifyResult tagged with the params map's loadType.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.SubmitNote3DResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class SubmitNote3DParser implements ParserJson {
    public final ApiClient owner;
    public final ResultCallback callback;
    public final Map params;

    public SubmitNote3DParser(ApiClient owner, ResultCallback callback, Map params) {
        this.owner = owner;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String rawData) {
        // fastjson exceptions on malformed text are not caught here, so notifyResult is then
        // skipped.
        SubmitNote3DResult result = JSON.parseObject(rawData, SubmitNote3DResult.class);
        owner.notifyResult(callback, result, (String) params.get("loadType"));
        return rawData;
    }

}
