/*
 * Failure callback that posts an empty message with code 200 to the stored handler whenever the
 * reported result code is nonzero; code 0 is ignored.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class CommFailureNotifier implements FailtureCallback {
    public final HttpManager helper;
    public final Handler handler;

    public CommFailureNotifier(HttpManager helper, Handler handler) {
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
