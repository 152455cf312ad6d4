/*
 * For a nonzero failure code, notifies the callback through HttpManager.notifyResult with a null
 * payload and the type string supplied at construction; a code of 0 produces no call.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class StringFailCallback implements FailtureCallback {
    public final HttpManager httpManager;
    public final ResultCallback callback;
    public final String type;

    public StringFailCallback(HttpManager httpManager, ResultCallback resultCallback, String str) {
        this.httpManager = httpManager;
        this.callback = resultCallback;
        this.type = str;
    }

    @Override
    public void doException(int result) {
        if (result != 0) {
            HttpManager.notifyResult(this.httpManager, this.callback, null, this.type);
        }
    }
}
