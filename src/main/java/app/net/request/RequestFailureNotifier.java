/*
 * Sends empty message 200 to the stored handler for any nonzero result code passed to doException,
 * and ignores a result code of exactly 0.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class RequestFailureNotifier implements FailtureCallback {
    public final HttpManager helper;
    public final Handler handler;

    public RequestFailureNotifier(HttpManager helper, Handler handler) {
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
