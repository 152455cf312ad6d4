/*
 * Failure handler that reports a null result with the stored message. It does so only for a
 * non-zero code, and only when a callback was supplied.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NullSafeErrorCallback implements FailtureCallback {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String message;

    public NullSafeErrorCallback(HttpManager owner, ResultCallback callback, String str) {
        this.owner = owner;
        this.callback = callback;
        this.message = str;
    }

    @Override
    public void doException(int code) {
        // A null callback never reaches notifyResult here.
        if (code != 0 && callback != null) {
            owner.notifyResult(callback,null,message);
        }
    }
}
