/*
 * Sends an empty message 200 to the Handler when doException gets a non-zero code, and does
 * nothing for 0.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class ShowErrorCallback implements FailtureCallback {

    public final HttpManager manager;
    public final Handler handler;

    public ShowErrorCallback(HttpManager manager, Handler handler) {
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
