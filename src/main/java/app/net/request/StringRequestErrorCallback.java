/*
 * The request type is fixed at construction. A nonzero response code sends a null result with that
 * type through HttpManager.notifyResult, and 0 sends nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * 请求异常时以null结果通知回调
 */
public class StringRequestErrorCallback implements FailtureCallback {
    public final HttpManager dispatcher;

    public final ResultCallback callback;

    /**
     * Passed unchanged to every notification; null is allowed and forwarded as is.
     */
    public final String requestType;

    public StringRequestErrorCallback(HttpManager dispatcher, ResultCallback callback,
                                      String requestType) {
        super();
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public void doException(int responseCode) {
        if (responseCode != 0) {
            HttpManager.notifyResult(dispatcher, callback, null, requestType);
        }

    }
}
