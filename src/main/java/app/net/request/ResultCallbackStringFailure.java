/*
 * Failure callback that, on a nonzero code, notifies the stored ResultCallback with a null result
 * and uses the constructor's message as the tag. A code of 0 sends nothing. The message is fixed
 * at construction, so every failing code reports the same text.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultCallbackStringFailure implements FailtureCallback {
    public final HttpManager manager;
    public final ResultCallback callback;
    public final String message;
    public ResultCallbackStringFailure(HttpManager manager,
                                       ResultCallback callback, String message) {
        this.manager = manager;
        this.callback = callback;
        this.message = message;
    }
    @Override
    public void doException(int code) {
        if (code != 0) {
            HttpManager.notifyResult(manager,callback, null, message);
        }
    }
}
