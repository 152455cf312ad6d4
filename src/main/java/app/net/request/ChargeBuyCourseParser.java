/*
 * Maps a course-purchase response onto GetChargeBuyCourseResult with fastjson and passes it, with
 * the loadType taken from params, to the callback via the ApiClient.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetChargeBuyCourseResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class ChargeBuyCourseParser implements ParserJson {
    public final ResultCallback callback;
    public final Map params;
    public final ApiClient dispatcher;

    public ChargeBuyCourseParser(ApiClient dispatcher, ResultCallback callback, Map params) {
        this.callback = callback;
        this.params = params;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object parse(String json) {
        parseChargeBuyCourse(json);
        return json;
    }

    public String parseChargeBuyCourse(String json) {
        try {
            GetChargeBuyCourseResult result = JSON.parseObject(json,
                    GetChargeBuyCourseResult.class);
            dispatcher.notifyResult(callback, result, (String) params.get("loadType"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the try block, whether from parsing or from the first notify call,
            // is logged and then reported to the same callback as -3 with the same loadType.
            dispatcher.notifyResult(callback, -3, (String) params.get("loadType"));
        }
        return json;
    }
}
