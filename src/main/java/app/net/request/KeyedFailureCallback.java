/*
 * Reports failure for a request identified by a fixed tag: each nonzero failure type sends a null
 * result to the callback via collectingList under that tag, while type 0 is ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class KeyedFailureCallback implements FailtureCallback {
    public final String tag;
    public final ResultCallback callback;
    public final HttpManager owner;

    public KeyedFailureCallback(HttpManager owner, ResultCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void doException(int type) {
        if (type != 0) {
            owner.collectingList(callback, null, tag);
        }
    }
}
