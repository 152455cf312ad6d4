/*
 * Posts an empty message with what 200 to the given Handler for every non-zero status and ignores
 * 0; the status value itself is not passed on.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerErrorNotifier implements FailtureCallback {
    public final Handler handler;
    public final HttpManager owner;

    public HandlerErrorNotifier(HttpManager httpManager, Handler mHandler) {
        super();
        this.owner = httpManager;
        this.handler = mHandler;
    }

    @Override
    public void doException(int code) {
        if (0 != code)
            handler.sendEmptyMessage(200);
    }
}
