/*
 * For a nonzero failure code, reports a null payload through HttpManager.notifyResult, using the
 * request's reqtype from the params map as the type; code 0 is ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class TypedFailCallback implements FailtureCallback {
    public final HttpManager httpManager;
    public final ResultCallback callback;
    public final Map params;

    public TypedFailCallback(HttpManager httpManager, ResultCallback callback, Map map) {
        this.httpManager = httpManager;
        this.callback = callback;
        this.params = map;
    }

    @Override
    public void doException(int result) {
        if (result != 0) {
            // A params map without reqtype passes a null type.
            HttpManager.notifyResult(this.httpManager, this.callback, null, (String) this.params.get("reqtype"));
        }
    }
}
