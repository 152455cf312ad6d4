/*
 * For any nonzero error code, sends empty message 200 to the stored Handler; an error code of 0
 * leaves the Handler untouched.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailCallback5 implements FailtureCallback {
    public final HttpManager httpManager;
    public final Handler handler;

    public HandlerFailCallback5(HttpManager httpManager, Handler handler) {
        this.httpManager = httpManager;
        this.handler = handler;
    }

    @Override
    public void doException(int error) {
        if (error != 0) {
            this.handler.sendEmptyMessage(200);
        }
    }
}
