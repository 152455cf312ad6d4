/*
 * Maps the reply with fastjson straight onto a RecommendNoteResult and hands it to the callback
 * through ApiClient's notifyResult with the loadType parameter.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.RecommendNoteResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class RecommendNoteParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;
    public final Map params;

    public RecommendNoteParser(ApiClient helper, ResultCallback callback, Map params) {
        this.helper = helper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String content) {
        return parseBody(content);
    }

    public String parseBody(String content) {
        try {
            // If parsing or delivery throws, the exception is discarded. When parseObject itself
            // throws, the callback is never notified.
            RecommendNoteResult recomm = JSON.parseObject(content, RecommendNoteResult.class);
            helper.notifyResult(callback, recomm, (String) params.get("loadType"));
        } catch (Exception e) {
        }
        return content;
    }
}
