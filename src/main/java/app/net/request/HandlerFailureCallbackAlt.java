/*
 * Sends empty message 200 to the handler for any nonzero failure code and ignores code 0, the same
 * rule as the other handler failure callback.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailureCallbackAlt implements FailtureCallback {
    public final Handler handler;
    public final HttpManager dispatcher;

    public HandlerFailureCallbackAlt(HttpManager dispatcher, Handler handler) {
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
