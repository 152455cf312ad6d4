/*
 * Failure callback that sends empty message 200 to the handler when the error code is non-zero.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public final class PlainErrorNotifier implements FailtureCallback {

    public final Handler handler;

    public PlainErrorNotifier(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            handler.sendEmptyMessage(200);
        }
    }

}
