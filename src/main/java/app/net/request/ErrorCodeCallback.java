/*
 * On a non-zero failure code, reports a null result to the callback. In place of a message, it
 * passes the code given at construction, as text.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ErrorCodeCallback  implements FailtureCallback {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final int code;

    public ErrorCodeCallback(HttpManager owner, ResultCallback callback, int i) {
        this.owner = owner;
        this.callback = callback;
        this.code = i;
    }

    @Override
    public void doException(int code) {
        // A failure code of 0 is ignored, and the received code is not what gets reported.
        if (code != 0) {
         owner.notifyResult(callback,null,"" + this.code);
        }
    }
}
