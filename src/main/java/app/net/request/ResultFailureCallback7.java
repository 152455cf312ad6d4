/*
 * Turns a failed request with a non-zero error code into a null result for the callback under the
 * request tag.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultFailureCallback7 implements FailtureCallback {
    public final HttpManager helper;
    public final ResultCallback callback;
    public final String requestTag;

    public ResultFailureCallback7(HttpManager helper, ResultCallback callback, String requestTag) {
        this.helper = helper;
        this.callback = callback;
        this.requestTag = requestTag;
    }

    @Override
    public void doException(int errorCode) {
        // Every non-zero code counts as a failure, negative ones included, while zero is ignored.
        if (errorCode != 0) {
            helper.notifyResult(callback, null, requestTag);
        }
    }
}
