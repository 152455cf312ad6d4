/*
 * On a non-zero error code, posts an OperateFailedToast through UiUtils.runOnMainThread, so the
 * toast shows on the main thread whichever thread reports the error. A zero code does nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;

import app.util.UiUtils;

public class OperateFailedCallback implements FailtureCallback {

    public final HttpManager dispatcher;

    public OperateFailedCallback(HttpManager dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void doException(int error) {
        if (error != 0)
            UiUtils.runOnMainThread(new OperateFailedToast(this));
    }
}
