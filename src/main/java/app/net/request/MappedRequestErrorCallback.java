/*
 * Handles failures for map-configured requests. A nonzero response code passes a null result and
 * the map's 'requestType' value to HttpManager.notifyResult, and code 0 does nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

/**
 * 请求异常时以null结果通知回调
 */
public class MappedRequestErrorCallback implements FailtureCallback {
    public final HttpManager dispatcher;

    public final ResultCallback callback;

    /**
     * Read at failure time rather than at construction, so later changes to the map are seen.
     */
    public final Map params;

    public MappedRequestErrorCallback(HttpManager dispatcher, ResultCallback callback, Map params) {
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
