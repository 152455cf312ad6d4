/*
 * When a request fails with a nonzero tag, sends empty message 1, not 200, to the stored handler;
 * tag 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class ErrorNotifyCallbackC implements FailtureCallback {
    public final HttpManager api;
    public final Handler handler;

    public ErrorNotifyCallbackC(HttpManager api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void doException(int tag) {
        if (tag != 0) {
            handler.sendEmptyMessage(1);
        }
    }
}
