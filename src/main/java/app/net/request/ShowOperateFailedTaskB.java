/*
 * Shows the short operate_failed toast; ShowToastOnFailure posts it to the main thread after a
 * request fails with a nonzero tag.
 */
package app.net.request;

import com.lanberix.huabar.R;

import app.util.UiUtils;

public class ShowOperateFailedTaskB implements Runnable {
    public final ShowToastOnFailure target;

    public ShowOperateFailedTaskB(ShowToastOnFailure target) {
        this.target = target;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.operate_failed);
    }
}
