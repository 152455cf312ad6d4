/*
 * When a request fails with a non-zero error code, this sends an empty message with what 200 to
 * the given handler. A code of zero sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailureCallback7 implements FailtureCallback {
    public final HttpManager helper;
    public final Handler handler;

    public HandlerFailureCallback7(HttpManager helper, Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
