/*
 * On a failed request, reports a null result through HttpManager.collectingList with the stored
 * callback and loadType.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class DeliverOnFailureCallbackB implements FailtureCallback {
    public final HttpManager api;
    public final ResultCallback callback;
    public final String loadType;

    public DeliverOnFailureCallbackB(HttpManager api, ResultCallback callback, String loadType) {
        this.api = api;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override
    public void doException(int tag) {
        // Only nonzero tags are reported; tag 0 returns without calling the callback.
        if (tag != 0) {
            HttpManager.collectingList(api, callback, null, loadType);
        }
    }
}
