/*
 * Converts any nonzero error code from the request layer into empty message 200 on the given
 * Handler; code 0 is ignored and sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class FailureNotice implements FailtureCallback {
    public final HttpManager helper;

    public final Handler handler;

    public FailureNotice(HttpManager httpManager, Handler handler) {
        this.helper = httpManager;
        this.handler = handler;
    }

    @Override
    public void doException(int error) {
        if (error != 0) {
            this.handler.sendEmptyMessage(200);
        }
    }
}
