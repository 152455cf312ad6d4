/*
 * For any non-zero error code, reports a null result to the ResultCallback through
 * HttpManager.notifyResult.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultFailureCallback5 implements FailtureCallback {

    public final HttpManager manager;
    public final ResultCallback callback;

    public ResultFailureCallback5(HttpManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            // No request type is available here, so the tag passed is null.
            HttpManager.notifyResult(manager, callback, null, null);
        }
    }
}
