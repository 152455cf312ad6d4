/*
 * Reports a failed request to the stored Handler as an empty message with what 200 when the
 * failure type is non-zero. A zero type is ignored.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class ManagerFailureHandler implements FailtureCallback {
    public final HttpManager owner;
    public final Handler handler;
    public ManagerFailureHandler(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }
    @Override
    public void doException(int excetionType) {
        // A non-zero type means the request failed
        if (excetionType != 0) {
            handler.sendEmptyMessage(200);
        }

    }
}
