/*
 * On a nonzero error code, sends an empty message with what 200 to the stored Handler. Code 0
 * sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailureCallback implements FailtureCallback {
    public final Handler handler;
    public final HttpManager owner;

    public HandlerFailureCallback(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;

    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            // The message carries no arguments, so the handler learns only that doException fired.
            this.handler.sendEmptyMessage(200);
        }
    }
}
