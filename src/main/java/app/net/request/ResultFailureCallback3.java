/*
 * Reports a failure for any nonzero code by calling collectingList with a null list, the stored
 * callback and loadType; a code of 0 is ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultFailureCallback3 implements FailtureCallback {
    public final ApiClient helper;
    public final ResultCallback callback;
    public final String loadType;

    public ResultFailureCallback3(ApiClient helper, ResultCallback targetCallback, String loadType) {
        this.helper = helper;
        this.callback = targetCallback;
        this.loadType = loadType;
    }

    @Override
    public void doException(int code) {
        if (code != 0) {
            helper.collectingList(callback, null, loadType);
        }
    }
}
