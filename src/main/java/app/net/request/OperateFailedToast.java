/*
 * A Runnable that shows the operate_failed string resource as a short toast. OperateFailedCallback
 * posts it to the main thread.
 */
package app.net.request;

import com.lanberix.huabar.R;

import app.util.UiUtils;

public class OperateFailedToast implements Runnable {

    public final OperateFailedCallback owner;

    public OperateFailedToast(OperateFailedCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.operate_failed);
    }
}
