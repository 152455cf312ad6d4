/*
 * A failure callback that ignores every error code, so a failed request produces no notification
 * at all.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;

public class EmptyFailureCallback2 implements FailtureCallback {
    public final HttpManager owner;

    public EmptyFailureCallback2(HttpManager httpManager) {
        this.owner = httpManager;
    }

    @Override
    public void doException(int i) {
    }
}
