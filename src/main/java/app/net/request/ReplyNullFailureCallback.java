/*
 * On a nonzero error code, passes null with the stored load type to HttpManager.delDraft. Code 0
 * produces no call.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ReplyNullFailureCallback implements FailtureCallback {
    public final String loadType;
    public final ResultCallback callback;
    public final HttpManager owner;

    public ReplyNullFailureCallback(HttpManager httpManager, ResultCallback resultCallback, String str) {
        this.owner = httpManager;
        this.callback = resultCallback;
        this.loadType = str;

    }

    @Override
    public void doException(int i) {
        // Only a nonzero code counts as failure here. For example, doException(0) returns without
        // notifying.
        if (i != 0) {
            HttpManager.delDraft(this.owner, this.callback, null, this.loadType);
        }
    }
}
