/*
 * Failure callback that turns any non-zero error code into an empty message 200 on the given
 * handler; error code 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class ConnErrorNotifier implements FailtureCallback {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    public final Handler handler;

    public ConnErrorNotifier(HttpManager api, Handler handler) {
        this.api = api;

        this.handler = handler;
    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            handler.sendEmptyMessage(200);
        }
    }

}
