/*
 * Converts a nonzero response code into an empty message with what 200 on the stored Handler. A
 * code of 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

/**
 * 网络请求错误回调 通知Handler
 *
 */
public class ErrorHandlerNotifier implements FailtureCallback {
    public final HttpManager dispatcher;

    public final Handler handler;

    public ErrorHandlerNotifier(HttpManager dispatcher, Handler handler) {
        super();
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void doException(int responseCode) {
        if (responseCode != 0) {
            handler.sendEmptyMessage(200);
        }
    }

}
