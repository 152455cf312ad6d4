/*
 * Accepts every error code, zero or not, and does nothing with it, so a failed request yields no
 * notification.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;

/**
 * 请求异常时不做任何处理的Callback
 */
public class NoopErrorCallback implements FailtureCallback {

    public final HttpManager dispatcher;

    public NoopErrorCallback(HttpManager dispatcher) {
        super();
        this.dispatcher = dispatcher;
    }

    @Override
    public void doException(int errorCode) {
    }

}
