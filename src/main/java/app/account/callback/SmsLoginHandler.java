/*
 * Handles result messages for SmsLoginActivity keyed by msg.what, using the same codes as the
 * password login handler. Every branch closes mLoadingDialog, and all but codes 1 and 1000 also
 * clear isOperating. A successful binding (70 with arg1 1) saves obj as login_account and resets
 * the skin. It then either prompts phone binding when no user_phone is stored, or opens the splash
 * class and finishes.
 */
package app.account.callback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.SmsLoginActivity;

public class SmsLoginHandler extends Handler {
    public final SmsLoginActivity activity;

    public SmsLoginHandler(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                UiUtils.showShortToastRes(R.string.service_busy);
                break;
            case 3:
                activity.isOperating = false;
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                break;
            case 1000:
                // dismiss the loading dialog
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                // Removes any queued 1000 messages so no duplicate dismissal stays pending.
                this.removeMessages(1000);
                break;
            case 70:
                // account binding result
                activity.isOperating = false;
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                int bundleResult = msg.arg1;
                // arg1 1 means success, 3 a repeat binding, and anything else a failure; these
                // toasts use AppHelper with the activity as context.
                if (bundleResult == 1) {
                    AppHelper.showToastRes(activity, R.string.bundle_success);
                    SharedPreferences.Editor editor = HuabaApplication.mSettings
                            .edit();
                    Object obj = msg.obj;
                    editor.putString("login_account", obj.toString());
                    editor.commit();
                    AppUtils.resetSkin();
                    // With no stored phone, the activity stays open behind the bind-phone dialog.
                    if (AppUtils.isBlankString(SettingsPrefs.getStringPref("user_phone", ""))) {
                        UiUtils.showBindPhoneDialog(activity);
                    } else {
                        // The target class comes from AppUtils.getSplashClass, and finishing takes
                        // the SMS screen off the back stack.
                        Intent it = new Intent(activity, AppUtils.getSplashClass());
                        activity.startActivity(it);
                        activity.finish();
                    }
                } else if (bundleResult == 3) {
                    AppHelper.showToastRes(activity, R.string.bundle_repeat);
                } else {
                    AppHelper.showToastRes(activity, R.string.bundle_failed);
                }
                break;
            case 691:
                activity.isOperating = false;
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                UiUtils.showShortToastRes(R.string.operate_failed);
                break;
            case 200:
                activity.isOperating = false;
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                UiUtils.showShortToastRes(R.string.service_unavailable);
                break;
        }
    }
}
