/*
 * For any non-zero error code, sends an empty message 200 to the Handler; code 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class NotifyErrorCallback implements FailtureCallback {

    public final HttpManager manager;
    public final Handler handler;

    public NotifyErrorCallback(HttpManager manager, Handler handler) {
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
