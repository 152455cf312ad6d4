/*
 * Failure callback that ignores every error code, so a failed request produces no notification at
 * all.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;

public class NoopFailCallback implements FailtureCallback {
    public final HttpManager httpManager;

    public NoopFailCallback(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    @Override
    public void doException(int error) {
    }
}
