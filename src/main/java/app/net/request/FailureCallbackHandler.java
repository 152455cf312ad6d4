/*
 * Turns a failure callback into handler message what 200 for any non-zero error number; an errno
 * of 0 is ignored and sends nothing.
 */
package app.net.request;

import android.os.Handler;

public class FailureCallbackHandler implements com.lanberix.huabar.http.FailtureCallback {
    public final HttpManager target;
    public final Handler handler;

    public FailureCallbackHandler(HttpManager httpmanager, Handler handler) {
        target = httpmanager;
        this.handler = handler;
    }

    @Override
    public void doException(int errno) {
        if (errno != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
