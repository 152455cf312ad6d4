/*
 * For a non-zero error code, reports failure by passing a null result to
 * HttpManager.collectingList along with the stored extra string, which is forwarded unchanged. An
 * error of 0 is ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class MessageFailCallback implements FailtureCallback {

    public final HttpManager dispatcher;
    public final ResultCallback callback;
    public final String extra;

    public MessageFailCallback(HttpManager dispatcher, ResultCallback callback, String extra) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void doException(int error) {
        if (error != 0)
            HttpManager.collectingList(dispatcher, callback, null, extra);
    }
}
