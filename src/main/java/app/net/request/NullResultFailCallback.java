/*
 * On a non-zero error code, passes null for both the result and the extra string to
 * HttpManager.collectingList. An error of 0 leaves the callback unnotified.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NullResultFailCallback implements FailtureCallback {

    public final HttpManager dispatcher;
    public final ResultCallback callback;

    public NullResultFailCallback(HttpManager dispatcher, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void doException(int error) {
        if (error != 0) {

            HttpManager.collectingList(dispatcher, callback, null, null);
        }
    }
}
