/*
 * Failure callback that sends an empty message 200 to the handler for any non-zero error code;
 * error code 0 produces no message.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class ServerErrorNotifier implements FailtureCallback {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    public final Handler handler;

    public ServerErrorNotifier(HttpManager api, Handler handler) {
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
