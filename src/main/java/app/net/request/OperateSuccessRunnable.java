/*
 * Each run shows a short toast built from the operate_success string resource through UiUtils, and
 * the class holds a reference to a ResultToastParser.
 */
package app.net.request;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class OperateSuccessRunnable implements java.lang.Runnable{
    public final ResultToastParser owner;
    public OperateSuccessRunnable(ResultToastParser owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.operate_success);
    }

}
