/*
 * Reports a failed request by passing null to HttpManager.delDraft with an empty load type.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class EmptyStringFailureCallback implements FailtureCallback {
    public final HttpManager owner;
    public final ResultCallback callback;

    public EmptyStringFailureCallback(HttpManager owner, ResultCallback resultCallback) {
        this.owner = owner;
        this.callback = resultCallback;

    }

    @Override
    public void doException(int errorCode) {
        // Code 0 is ignored, so only nonzero codes notify the callback.
        if (errorCode != 0) {
            HttpManager.delDraft(this.owner, this.callback, null, "");
        }
    }
}
