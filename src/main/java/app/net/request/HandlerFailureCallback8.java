/*
 * Reports a failed request to the handler as empty message 200 whenever the failure code is
 * nonzero. A code of 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailureCallback8 implements FailtureCallback {
    public final Handler handler;
    public final HttpManager dispatcher;

    public HandlerFailureCallback8(HttpManager dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void doException(int exception) {
        if (exception != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
