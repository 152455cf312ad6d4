/*
 * Turns an action response into an Action3DResult with fastjson and hands it to the API client's
 * notifier, tagged with the loadType entry of the request parameters. The raw response string is
 * returned unchanged.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.Action3DResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class ActionResultParser4 implements ParserJson {

    public final ApiClient helper;
    public final ResultCallback callback;
    public final Map params;

    public ActionResultParser4(ApiClient helper, ResultCallback callback, Map params) {
        this.helper = helper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public String parse(String result) {
        Action3DResult actionResult = JSON.parseObject(result, Action3DResult.class);
        // The cast expects loadType to be a String, and a missing key gives a null tag.
        helper.notifyResult(callback, actionResult, (String) params.get("loadType"));
        return result;
    }
}
