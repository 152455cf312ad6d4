/*
 * A nonzero response code makes HttpManager.notifyResult deliver a null result to the stored
 * callback, with null also passed as the request type. A code of 0 is ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * 请求异常时以null结果通知回调，不带请求类型
 */
public class NullRequestErrorCallback implements FailtureCallback {

    public final HttpManager dispatcher;

    public final ResultCallback callback;

    public NullRequestErrorCallback(HttpManager dispatcher, ResultCallback callback) {
        super();
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void doException(int responseCode) {
        if (responseCode != 0) {
            HttpManager.notifyResult(dispatcher, callback, null, null);
        }

    }
}
