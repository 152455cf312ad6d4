/*
 * Failure callback that posts an empty message with what 200 to the stored handler whenever the
 * error code is nonzero, and ignores code 0.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerErrorCallbackTwo implements FailtureCallback {
    public final HttpManager manager;
    public final Handler handler;
    public HandlerErrorCallbackTwo(HttpManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void doException(int code) {
        if (code != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
