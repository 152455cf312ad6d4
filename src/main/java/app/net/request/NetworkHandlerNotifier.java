/*
 * Bound to one Handler: any nonzero error code posts an empty message with what 200. A code of 0
 * is treated as no error and posts nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

/**
 * 请求异常时通知Handler
 */
public class NetworkHandlerNotifier implements FailtureCallback {
    public final HttpManager dispatcher;

    public final Handler handler;

    public NetworkHandlerNotifier(HttpManager dispatcher, Handler handler) {
        super();
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            handler.sendEmptyMessage(200);
        }

    }

}
