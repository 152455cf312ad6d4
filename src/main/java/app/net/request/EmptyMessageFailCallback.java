/*
 * Reports a failed request to the Handler by sending empty message 200 for any nonzero error code;
 * a code of 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class EmptyMessageFailCallback implements FailtureCallback {
    public final HttpManager httpManager;
    public final Handler handler;

    public EmptyMessageFailCallback(HttpManager httpManager, Handler handler) {
        this.httpManager = httpManager;
        this.handler = handler;
    }

    @Override
    public void doException(int result) {
        if (result != 0) {
            this.handler.sendEmptyMessage(200);
        }
    }
}
