/*
 * Forwards a nonzero error code as a null result to HttpManager.delDraft, under the load type
 * given at construction.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class StringFailureCallback implements FailtureCallback {

    public final HttpManager owner;
    public final String loadType;
    public final ResultCallback callback;

    public StringFailureCallback(HttpManager owner, ResultCallback resultCallback, String str) {
        this.owner = owner;
        this.callback = resultCallback;
        this.loadType = str;

    }

    @Override
    public void doException(int errorCode) {
        // Error code 0 is treated as no failure and returns silently.
        if (errorCode != 0) {
            HttpManager.delDraft(this.owner, this.callback, null, this.loadType);
        }
    }
}
