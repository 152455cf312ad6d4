/*
 * Adapts dialog button callbacks so that close and left clicks go only to the first wrapped
 * listener. A right click first opens VipTradingActivity with the stored trading type, then passes
 * the clicked object to that same first listener.
 */
package app.vip.callback;

import android.app.Activity;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public final class DialogOperateListenerChain implements BaseDialog.OnDialogOperateListener {
    private final BaseDialog.OnDialogOperateListener[] listeners;

    private final int tradingType;

    private final Activity activity;

    public DialogOperateListenerChain(BaseDialog.OnDialogOperateListener[] listeners, Activity activity, int tradingType) {
        this.listeners = listeners;
        this.activity = activity;
        this.tradingType = tradingType;
    }

    @Override
    public void onCloseBtnClicked() {
        if (!AppHelper.isArrayEmpty(listeners)) {
            listeners[0].onCloseBtnClicked();
        }
    }

    @Override
    public void onLeftBtnClicked() {
        if (!AppHelper.isArrayEmpty(listeners)) {
            listeners[0].onLeftBtnClicked();
        }
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // This call sits outside the emptiness check, so the trading screen opens even when no
        // listener was supplied.
        VipTradingActivity.open(activity, tradingType);
        if (!AppHelper.isArrayEmpty(listeners)) {
            listeners[0].onRightBtnClicked(object);
        }
    }
}
