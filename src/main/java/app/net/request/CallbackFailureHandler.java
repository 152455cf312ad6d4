/*
 * Turns a request failure into a callback: any nonzero code calls HttpManager.notifyResult with a
 * null result and the message given at construction, while code 0 produces no notification.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CallbackFailureHandler implements FailtureCallback {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String message;

    public CallbackFailureHandler(HttpManager owner, ResultCallback callback, String message) {
        this.owner = owner;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void doException(int code) {
        if (code != 0) {
            HttpManager.notifyResult(owner, callback, null, message);
        }

    }
}
