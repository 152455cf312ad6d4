/*
 * When the error code is non-zero, reports a failed request as a null result to a ResultCallback,
 * tagged with the request type given at construction.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class TaggedFailureCallback implements FailtureCallback {

    public final HttpManager manager;
    public final ResultCallback callback;
    public final String requestType;

    public TaggedFailureCallback(HttpManager manager, ResultCallback callback, String requestType) {
        this.manager = manager;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            // Code 0 counts as no error and produces no callback.
            HttpManager.notifyResult(manager, callback, null, requestType);
        }
    }
}
