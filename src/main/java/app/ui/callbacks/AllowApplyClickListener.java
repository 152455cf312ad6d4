/*
 * Reacts to a tap on the allow-apply checkbox, whose checked state has already flipped by the time
 * onClick reads it. Unchecking opens a non-cancelable confirm dialog that InquiryDialogListener
 * answers. Checking disables the box and opens the coin input screen with range type 13 and
 * request code 13, so the user can pick a minimum amount.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import app.util.AppContext;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.SystemSettingsActivity;
import com.lanberix.huabar.ui.HuabarCoinInputActivity;

/**
 * 点击允许众筹的监听。
 */
public class AllowApplyClickListener implements View.OnClickListener {
    public final SystemSettingsActivity activity;

    public AllowApplyClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean checked = activity.mCbAllowApply.isChecked();
        if (AppUtils.isNetworkConnected()) {
            if (!checked) {
                AppContext.showCancelConfirmDialog(activity, AppContext.getString2(R.string.this_account_cannot_be_inquiried),
                        new InquiryDialogListener(this), null).setCancelable(false);
            } else {
                activity.mCbAllowApply.setEnabled(false);
                Intent intent = new Intent(activity, HuabarCoinInputActivity.class);
                intent.putExtra("rangeType", 13);//众筹画主最小起画金额
                activity.startActivityForResult(intent, 13);
            }
        } else {
            // Offline, the tap is undone by setting the box back to the state it had before.
            AppContext.showShortToastRes(R.string.please_ensure_network_connection);
            activity.mCbAllowApply.setChecked(!checked);
        }
    }
}
