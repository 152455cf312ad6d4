/*
 * Posts empty message 200 to its handler each time doException receives a nonzero result code; a
 * zero code produces no message at all.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailureNotifier implements FailtureCallback {

    public final HttpManager helper;
    public final Handler handler;

    public HandlerFailureNotifier(HttpManager helper, Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void doException(int resultCode) {
        if (resultCode != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
