package app.withdraw.ui;

import android.app.Activity;
import android.view.View;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.withdraw.activity.WithdrawActivity$5;

/**
 * Closes the popup, then sends the user to this app's system settings.
 */
public class PopupCloseClickListener implements View.OnClickListener {

    public final WithdrawActivity$5 owner;

    public PopupCloseClickListener(WithdrawActivity$5 withdrawActivity$5) {
        owner = withdrawActivity$5;
    }

    @Override
    public void onClick(View view) {
        owner.val$popupWindow.dismiss();
        // mContext must be an Activity, or the cast throws.
        AppUtils.openAppSettings((Activity) owner.mContext);
    }
}
