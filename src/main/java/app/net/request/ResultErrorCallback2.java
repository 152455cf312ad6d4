/*
 * Failure callback that, when the error code is non-zero and a callback is set, calls
 * HttpManager.collectingList with a null list and an empty tag; code 0 does nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultErrorCallback2 implements FailtureCallback {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    public final ResultCallback callback;

    public ResultErrorCallback2(HttpManager api, ResultCallback callback) {
        this.api = api;

        this.callback = callback;
    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0 && callback != null) {
            HttpManager.collectingList(api, callback, null, "");
        }
    }

}
