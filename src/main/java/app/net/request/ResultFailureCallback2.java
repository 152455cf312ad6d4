/*
 * On any nonzero error code, reports a null list with the stored loadType to collectingList, the
 * same path that receives parsed notes; code 0 does nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultFailureCallback2 implements FailtureCallback {
    public final HttpManager helper;
    public final ResultCallback callback;
    public final String loadType;

    public ResultFailureCallback2(HttpManager helper, ResultCallback callback, String loadType) {
        this.helper = helper;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override
    public void doException(int error) {
        if (error != 0) {
            HttpManager.collectingList(this.helper, this.callback, null, this.loadType);
        }
    }
}
