/*
 * Dialog button handler whose right button opens SmsLoginActivity with extra "type" set to 3 and
 * then finishes the current activity. The left and close buttons do nothing.
 */
package app.util;

import android.app.Activity;

import com.lanberix.huabar.new_version.account.SmsLoginActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * 登录提示弹窗的按钮监听，确认后跳转短信登录
 */

public final class LoginPromptListener implements BaseDialog.OnDialogOperateListener {
    public final Activity activity;

    public LoginPromptListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object tag) {
        HIntent.create(activity, SmsLoginActivity.class).putExtra("type", 3).start();
        // Finishing after the start leaves the login screen in place of this one.
        activity.finish();
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
