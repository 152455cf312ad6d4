/*
 * Posts an empty message 200 to the Handler whenever the error code is non-zero, and ignores code
 * 0.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class ReloadErrorCallback implements FailtureCallback {

    public final HttpManager manager;
    public final Handler handler;

    public ReloadErrorCallback(HttpManager manager, Handler handler) {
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
