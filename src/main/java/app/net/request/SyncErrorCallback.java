/*
 * Maps every non-zero error code to an empty message 200 on the Handler; code 0 sends no message.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class SyncErrorCallback implements FailtureCallback {

    public final HttpManager manager;
    public final Handler handler;

    public SyncErrorCallback(HttpManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
