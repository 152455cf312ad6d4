/*
 * Failure callback that posts an empty message 200 to its handler for every non-zero error code
 * and ignores code 0; the handler must not be null.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class NetErrorNotifier implements FailtureCallback {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    public final Handler handler;

    public NetErrorNotifier(HttpManager api, Handler handler) {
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
