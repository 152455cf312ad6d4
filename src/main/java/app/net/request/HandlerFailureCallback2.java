/*
 * Forwards request failures to a Handler as an empty message with what 200.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailureCallback2 implements FailtureCallback {

    public final HttpManager helper;
    public final Handler handler;

    public HandlerFailureCallback2(HttpManager helper, Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void doException(int reason) {
        // A reason of 0 is ignored; any other value posts the message once.
        if (reason != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
