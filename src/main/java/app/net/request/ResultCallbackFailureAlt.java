/*
 * On a nonzero error code, passes a null result and a null tag to the stored callback via
 * HttpManager.notifyResult, so listeners see the failure as a null value. Code 0 is ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultCallbackFailureAlt implements FailtureCallback {
    public final HttpManager manager;
    public final ResultCallback callback;

    public ResultCallbackFailureAlt(HttpManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void doException(int code) {
        if (code != 0) {
            HttpManager.notifyResult(manager, callback, null, null);
        }
    }
}
