/*
 * Maps a body-action list response onto GetBodyActionListResult with fastjson. The result goes
 * through ApiClient.notifyResult, tagged with the request's 'loadType' parameter, and parse
 * returns the raw body.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetBodyActionListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class BodyActionListParser implements ParserJson {

    public final ApiClient dispatcher;

    public final ResultCallback callback;

    public final Map params;

    public BodyActionListParser(ApiClient dispatcher, ResultCallback callback, Map params) {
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

            GetBodyActionListResult result = JSON.parseObject(body,
                    GetBodyActionListResult.class);
            ApiClient.notifyResult(dispatcher, callback, result, (String)params.get("loadType"));
        } catch (Exception e) {
            // Any exception during mapping or notification sends the Integer -3 in place of a
            // result object, so receivers must check the type of what they get.
            ApiClient.notifyResult(dispatcher, callback, Integer.valueOf(-3), (String)params.get("loadType"));
        }
        return body;
    }
}
