/*
 * Turns a failed request into an empty message with what 200 on the given handler.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailureCallback5 implements FailtureCallback {
    public final HttpManager owner;
    public final Handler handler;

    public HandlerFailureCallback5(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void doException(int errorcode) {
        // Error code 0 is ignored; any non-zero code sends the message.
        if (errorcode != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
