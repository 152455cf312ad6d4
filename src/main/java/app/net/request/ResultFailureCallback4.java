/*
 * Reports a failed request to the ResultCallback through HttpManager.notifyResult as a null result
 * with a null loadType.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultFailureCallback4 implements FailtureCallback {
    public final HttpManager httpManager;
    public final ResultCallback callback;

    public ResultFailureCallback4(HttpManager httpManager, ResultCallback callback) {
        this.httpManager = httpManager;
        this.callback = callback;
    }


    @Override
    public void doException(int statusCode) {
        // Status 0 is ignored, and only non-zero codes reach the callback.
        if (statusCode != 0) {
            HttpManager.notifyResult(httpManager, callback, null, null);
        }
    }
}
