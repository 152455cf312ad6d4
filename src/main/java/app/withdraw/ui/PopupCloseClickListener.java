/*
 * Dismisses the withdraw popup first and then calls UiUtils.openAppSettings with the given
 * activity, so the popup is gone before that call runs.
 */
package app.withdraw.ui;

import android.app.Activity;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.withdraw.view.WithdrawPopupWindow;

public class PopupCloseClickListener implements View.OnClickListener {

    public final WithdrawPopupWindow popupWindow;
    public final Activity activity;

    public PopupCloseClickListener(WithdrawPopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        UiUtils.openAppSettings(activity);
    }
}
