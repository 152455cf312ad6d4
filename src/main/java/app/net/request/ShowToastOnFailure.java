/*
 * When a request fails with a nonzero tag, posts ShowOperateFailedTaskB to the main thread to show
 * the operate_failed toast. Tag 0 shows nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;

import app.util.UiUtils;

public class ShowToastOnFailure implements FailtureCallback {
    public final HttpManager api;

    public ShowToastOnFailure(HttpManager api) {
        this.api = api;
    }

    @Override
    public void doException(int tag) {
        if (tag != 0) {
            UiUtils.runOnMainThread(new ShowOperateFailedTaskB(this));
        }
    }
}
