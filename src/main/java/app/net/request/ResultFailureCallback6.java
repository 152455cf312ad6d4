/*
 * When doException receives any type other than 0, the callback gets a null result and a null tag
 * through the owner's collectingList; type 0 is silently dropped.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultFailureCallback6 implements FailtureCallback {
    public final ResultCallback callback;
    public final HttpManager owner;

    public ResultFailureCallback6(HttpManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void doException(int type) {
        if (type != 0) {
            owner.collectingList(callback, null, null);
        }
    }
}
