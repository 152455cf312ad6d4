/*
 * Shows the short operate_failed toast; OrderResultParser posts it to the main thread when an
 * order's resultCode is not a success code.
 */
package app.net.request;

import com.lanberix.huabar.R;

import app.util.UiUtils;

public class ShowOperateFailedTaskA implements Runnable {
    public final OrderResultParser target;

    public ShowOperateFailedTaskA(OrderResultParser target) {
        this.target = target;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.operate_failed);
    }
}
