/*
 * Signals a failed request by posting empty message 200 to the Handler whenever the error code is
 * nonzero; code 0 is ignored.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class FailureSignal implements FailtureCallback {
    public final HttpManager helper;

    public final Handler handler;

    public FailureSignal(HttpManager httpManager, Handler handler) {
        this.helper = httpManager;
        this.handler = handler;
    }

    @Override
    public void doException(final int error) {
        if (error != 0) {
            this.handler.sendEmptyMessage(200);
        }
    }
}
