/*
 * Handles the server reply to a password submission. The activity's mPageType decides what success
 * means: 0 returns to login, 3 stops account services and restarts from the splash screen, 2 saves
 * the phone and shows the register-success screen, and any other value shows register success.
 * Replies that arrive after the activity is destroyed are ignored.
 */
package app.account.callback;

import android.content.Intent;

import app.account.logout.AccountLogoutHelper;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.account.RegisterSucceedActivity;
import com.lanberix.huabar.new_version.account.RetrievePasswordInputActivity;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class PasswordResetCallback implements ResultCallback {

    public final RetrievePasswordInputActivity activity;

    public PasswordResetCallback(RetrievePasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object tag, String error) {
        if (!activity.isDestroyed) {
            // Restoring clickability lets the user submit again after a failure.
            activity.mTvFinish.setClickable(true);
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onSuccess(Object tag, String error) {
        if (activity.isDestroyed) {
            return;
        }
        if (tag == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        // The tag must be a String-to-String map; the cast assumes it.
        Map<String, String> map = (Map<String, String>) tag;
        String type = map.get("type");
        String code = map.get("code");
        // Only the exact code "1" counts as success. A null or any other code takes the failure
        // branch.
        if("1".equals(code)) {
            if (activity.mPageType == 0) {
                UiUtils.showShortToastRes(R.string.modify_success);
                Intent toLoginIntent = new Intent(activity, AccountLoginActivity.class);
                // CLEAR_TOP returns to an existing login screen and drops the screens stacked
                // above it.
                toLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(toLoginIntent);
                activity.finish();
            } else if (activity.mPageType == 3) {
                // Only two helper steps run here: stopping the service and notifications, then
                // resetting session counters. clearPreferences and clearLocalData are not called.
                AccountLogoutHelper logoutHelper = new AccountLogoutHelper(activity);
                logoutHelper.stopServiceAndNotifications();
                logoutHelper.resetSessionState();

                Intent intent = new Intent(activity, SplashActivity.class);
                activity.startActivity(intent);
                AppUtils.resetSkin();
                // The relogin flag is cleared because the app restarts from the splash screen.
                AppUtils.setNeedRelogin(false);
                activity.finish();
            } else if (activity.mPageType == 2) {
                //绑定手机密码成功
                SettingsPrefs.putStringPref("user_phone", activity.mCurrentPhone);
                SettingsPrefs.putStringPref("login_account", "tel");
                Intent toRegisterSucceed = new Intent(activity, RegisterSucceedActivity.class);
                toRegisterSucceed.putExtra("type", 1);
                // With subType 1 the extra is passed on and the screen starts for a result with
                // request code 1. That screen's touch listener then sets result 1 and finishes.
                // Unlike the other branches, this one does not finish the current activity.
                int subType = activity.getIntent().getIntExtra("subType", 0);
                if (subType == 1) {
                    toRegisterSucceed.putExtra("subType", 1);
                    activity.startActivityForResult(toRegisterSucceed, 1);
                } else {
                    activity.startActivity(toRegisterSucceed);
                }
            } else {
                //注册
                activity.startActivity(new Intent(activity, RegisterSucceedActivity.class));
                activity.finish();
            }
        } else {
            // Page type 3 has no failure message of its own, so it falls through to
            // register_failed.
            if (activity.mPageType == 0) {
                UiUtils.showShortToastRes(R.string.modify_failed);
            } else if (activity.mPageType == 2) {
                UiUtils.showShortToastRes(R.string.set_password_failed);
            } else {
                UiUtils.showShortToastRes(R.string.register_failed);
            }
        }
    }
}
