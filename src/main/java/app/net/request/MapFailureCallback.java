/*
 * On a nonzero error code, passes null to HttpManager.delDraft, using the "loadType" entry of the
 * request's params map. Code 0 is ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class MapFailureCallback implements FailtureCallback {
    public final ResultCallback callback;
    public final Map params;
    public final HttpManager owner;

    public MapFailureCallback(HttpManager owner, ResultCallback resultCallback, Map map) {
        this.owner = owner;
        this.callback = resultCallback;
        this.params = map;

    }

    @Override
    public void doException(int errorCode) {
        if (errorCode != 0) {
            // A map without a loadType entry passes null as the load type. A non-String entry
            // fails the cast.
            HttpManager.delDraft(this.owner, this.callback, null, (String) this.params.get("loadType"));
        }
    }
}
