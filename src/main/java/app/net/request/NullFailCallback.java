/*
 * On a nonzero failure code, reports the request through HttpManager.notifyResult with both
 * payload and type null; a code of 0 sends nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NullFailCallback implements FailtureCallback {
    public final HttpManager httpManager;
    public final ResultCallback callback;

    public NullFailCallback(HttpManager httpManager, ResultCallback resultCallback) {
        this.httpManager = httpManager;
        this.callback = resultCallback;
    }

    @Override
    public void doException(int result) {
        if (result != 0) {
            HttpManager.notifyResult(this.httpManager, this.callback, null, null);
        }
    }
}
