/*
 * When the error code is non-zero, reports a failed request to a ResultCallback as a null result
 * through ApiClient.notifyResult.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class MapFailureCallback3 implements FailtureCallback {

    public final ApiClient manager;
    public final Map params;
    public final ResultCallback callback;

    public MapFailureCallback3(ApiClient manager, Map params, ResultCallback callback) {
        this.manager = manager;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            // A null params map is allowed here and gives a null loadType tag instead of an
            // exception.
            String loadType = params != null ? (String) params.get("loadType") : null;
            ApiClient.notifyResult(manager, callback, null, loadType);
        }
    }
}
