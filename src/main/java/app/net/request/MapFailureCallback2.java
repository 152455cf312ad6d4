/*
 * On a non-zero failure status, reports a null result to the ResultCallback through
 * HttpManager.notifyResult, keeping the request's loadType.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class MapFailureCallback2 implements FailtureCallback {
    public final HttpManager httpManager;
    public final ResultCallback callback;
    public final Map params;

    public MapFailureCallback2(HttpManager httpManager, ResultCallback callback, Map params) {
        this.httpManager = httpManager;
        this.callback = callback;
        this.params = params;
    }


    @Override
    public void doException(int statusCode) {
        if (statusCode != 0 ) {
            // params must be non-null here, and a present loadType entry must be a String or the
            // cast throws.
            HttpManager.notifyResult(httpManager, callback, null, (String) params.get("loadType"));
        }
    }
}
