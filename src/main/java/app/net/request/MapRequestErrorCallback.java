/*
 * Zero response codes are ignored. Any other code delivers a null result through
 * HttpManager.notifyResult.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

/**
 * 请求异常时以null结果通知回调，requestType从参数map中获取
 */
public class MapRequestErrorCallback implements FailtureCallback {
    public final HttpManager dispatcher;

    public final ResultCallback callback;

    /**
     * Looked up only when a failure arrives, so its 'requestType' entry must be a String or
     * absent. If it is absent, the request type passed on is null.
     */
    public final Map params;

    public MapRequestErrorCallback(HttpManager dispatcher, ResultCallback callback, Map params) {
        super();
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void doException(int responseCode) {
        if (responseCode != 0) {
            HttpManager.notifyResult(dispatcher, callback, null, (String)params.get("requestType"));
        }
    }

}
