/*
 * Turns a nonzero request failure code into a null result for the callback, sent through
 * HttpManager.notifyResult with the stored requestTag. A code of 0 sends nothing, so null is the
 * only failure signal the callback gets from here.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class WithdrawFailureCallback implements FailtureCallback {
    public final ResultCallback callback;
    public final HttpManager dispatcher;
    public final String requestTag;

    public WithdrawFailureCallback(HttpManager dispatcher, ResultCallback callback, String requestTag) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.requestTag = requestTag;
    }

    @Override
    public void doException(int exception) {
        if (exception != 0) {
            HttpManager.notifyResult(dispatcher, callback, null, requestTag);
        }
    }
}
