/*
 * Turns a 3D action response into an Action3DResult with fastjson and hands it to the callback
 * through the owning ApiClient, tagged with the request's "loadType" parameter.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.Action3DResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class Action3DParser implements ParserJson {
    public final ResultCallback callback;
    public final ApiClient owner;
    public final Map params;

    public Action3DParser(ApiClient owner, ResultCallback callback, Map rp) {
        this.owner = owner;
        this.callback = callback;
        this.params = rp;
    }
    @Override
    public Object parse(String response) {
        parseAction3D(response);
        return response;
    }

    public String parseAction3D(String response) {
        try {
            // Any exception here, whether from parsing or from this first notify, reports the code
            // -3 instead under the same loadType.
            owner.notifyResult(callback, JSON.parseObject(response, Action3DResult.class), (String) params.get("loadType"));
        } catch (Exception e) {
            owner.notifyResult(callback, -3, (String) params.get("loadType"));
        }

        return response;
    }
}
