/*
 * Failure callback that logs each error code and, for a non-zero code, calls
 * HttpManager.collectingList with a null list and the request's tag, so the waiting callback is
 * notified without data; code 0 is only logged.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.AppLogger;

public class SearchFailureCallback implements FailtureCallback {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    public final ResultCallback callback;
    public final String tag;

    public SearchFailureCallback(HttpManager api, ResultCallback callback, String tag) {
        this.api = api;

        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void doException(int errorCode) {
        AppLogger.logError("ADVANCEDSEARCHWORKSPOPUPWINDOW", "doException " + errorCode);
        if (errorCode != 0) {
            HttpManager.collectingList(api, callback, null, tag);
        }
    }

}
