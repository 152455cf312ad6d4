/*
 * On a non-zero failure code, posts empty message 200 to the handler supplied at construction.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class FailureNotifyCallback implements FailtureCallback {
    public final HttpManager owner;
    public final Handler handler;

    public FailureNotifyCallback(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void doException(int code) {
        // Zero sends nothing, and the handler cannot tell which code occurred.
        if (code != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
