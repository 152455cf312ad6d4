/*
 * Processes result messages for the account management screen. Result branches post a 1000 message
 * back to this handler, so the loading dialog is always closed by activity.dismissDialog in the
 * 1000 branch. A successful binding (what 70, arg1 1) saves obj as login_account, rebuilds the
 * view and prompts phone binding when no user_phone is stored.
 */
package app.account.callback;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.AccountManagementActivity;

public class AccountManagementHandler extends Handler {
    public final AccountManagementActivity activity;

    public AccountManagementHandler(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 70:
                // account binding result
                activity.isOperating = false;
                // Posts 1000 instead of dismissing directly; it runs after this message has been
                // handled.
                sendEmptyMessage(1000);
                int bundleResult = msg.arg1;
                // arg1 1 means success, 3 means already bound, and any other value is a failure.
                if (bundleResult == 1) {
                    UiUtils.showShortToastRes(R.string.bundle_success);
                    SharedPreferences.Editor editor = HuabaApplication.mSettings
                            .edit();
                    Object obj = msg.obj;
                    editor.putString("login_account", obj.toString());
                    editor.commit();
                    // initView runs after commit, so the new login_account is already stored when
                    // the view is rebuilt.
                    activity.initView();
                    if (AppUtils.isBlankString(SettingsPrefs.getStringPref("user_phone", ""))) {
                        UiUtils.showBindPhoneDialog(activity);
                    }
                } else if (bundleResult == 3) {
                    UiUtils.showShortToastRes(R.string.bundle_repeat);
                } else {
                    UiUtils.showShortToastRes(R.string.bundle_failed);
                }
                break;
            case 3:
                // Only clears the busy flag; the dialog stays up until a 1000 message arrives.
                activity.isOperating = false;
                break;
            case 1000:
                // dismiss the loading dialog
                activity.dismissDialog();
                removeMessages(1000);
                break;
            case 200:
                activity.isOperating = false;
                sendEmptyMessage(1000);
                UiUtils.showShortToastRes(R.string.service_unavailable);
                break;
        }
    }
}
