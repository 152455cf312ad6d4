/*
 * For any non-zero failure code, calls HttpManager.notifyResult with a null result and the message
 * fixed at construction.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResponseErrorCallback implements FailtureCallback {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String message;

    public ResponseErrorCallback(HttpManager owner, ResultCallback callback, String str) {
        this.owner = owner;
        this.callback = callback;
        this.message = str;
    }

    @Override
    public void doException(int code) {
        // A zero code is ignored, and the code value itself is never passed on.
        if (code != 0) {
         owner.notifyResult(callback,null,message);
        }
    }
}
