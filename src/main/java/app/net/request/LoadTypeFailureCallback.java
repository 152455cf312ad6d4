/*
 * When a request fails with a nonzero tag, reports a null result to HttpManager.collectingList
 * using the loadType read from the request params.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class LoadTypeFailureCallback implements FailtureCallback {
    public final ResultCallback callback;
    public final HashMap params;
    public final HttpManager api;

    public LoadTypeFailureCallback(HttpManager api, HashMap params, ResultCallback callback) {
        this.api = api;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void doException(int tag) {
        if (tag != 0) {
            // A missing loadType becomes "", and a non-String value is converted with toString.
            String loadType = params.get("loadType") != null ? params.get("loadType").toString() : "";
            HttpManager.collectingList(api, callback, null, loadType);
        }
    }
}
