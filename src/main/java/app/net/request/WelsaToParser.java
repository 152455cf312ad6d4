/*
 * Turns a ranking response into a result chosen by the 'ranktype' parameter and reports it through
 * HttpManager.notifyResult under the 'requestType' parameter.
 */
package app.net.request;

import app.util2.AppHelper;

import com.google.gson.Gson;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.WelsaToModel;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class WelsaToParser implements ParserJson {

    public final HttpManager dispatcher;

    public final Map params;

    public final ResultCallback callback;

    public WelsaToParser(HttpManager dispatcher, Map params, ResultCallback callback) {
        super();
        this.dispatcher = dispatcher;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String body) {
        String rankType = (String)params.get("ranktype");
        // 排行类型4、5交由单独的解析处理
        if ("4".equals(rankType) || "5".equals(rankType)) {
            // For ranktype 4 or 5, the body goes to HttpManager.parseBoardRanks with a null third
            // argument, whether it is blank or not.
            HttpManager.notifyResult(dispatcher, callback, HttpManager.parseBoardRanks(dispatcher, body, null),
                    (String)params.get("requestType"));
        } else {
            // Other ranktypes, including a missing one, are parsed with Gson into WelsaToModel. A
            // blank body leaves rank null, and the callback then receives null.
            WelsaToModel rank = null;
            if (!AppHelper.isBlank(body)) {
                Gson gson = new Gson();
                rank = gson.fromJson(body, WelsaToModel.class);
            }
            HttpManager.notifyResult(dispatcher, callback, rank, (String)params.get("requestType"));
        }
        return body;
    }
}
