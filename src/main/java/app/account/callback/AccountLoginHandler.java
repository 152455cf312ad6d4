/*
 * Handles result messages posted to the login activity's Handler, keyed by msg.what, and every
 * branch closes the loading dialog; codes 69, 3, 200 and 691 also clear activity.isOperating so
 * another attempt can start. Codes 69 and 0 carry a completed login: with page sub-type 5 the user
 * goes to BindPhoneActivity, otherwise the old session is logged out and a user-info request is
 * made. The callback of that request (UserInfoCallback or SplashRedirectCallback, both holding
 * this handler) picks the next screen. Code 0 first writes account, password and login method to
 * the shared settings.
 */
package app.account.callback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.account.logout.AccountLogoutHelper;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.security.activities.BindPhoneActivity;

public class AccountLoginHandler extends Handler {
    public final AccountLoginActivity activity;

    public AccountLoginHandler(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 69:
                activity.isOperating = false;
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                String currentJid = AppHelper.getUserDirectory();
                // Requires sub-type 5 and a current jid equal to mPreJid; if the jid differs, the
                // else branch tears down the previous session instead.
                if (activity.mPageSubType == 5 && currentJid.equals(activity.mPreJid)) {
                    // A non-blank stored user_phone opens the bind screen with type 4; a blank one
                    // uses type 1 with subType 5.
                    if (!AppHelper.isBlank(SettingsPrefs.getStringPref("user_phone", ""))) {
                        // 已经绑定过手机号码
                        Intent it = new Intent(activity, BindPhoneActivity.class);
                        it.putExtra("type", 4);
                        activity.startActivity(it);
                    } else {
                        Intent it = new Intent(activity, BindPhoneActivity.class);
                        it.putExtra("type", 1);
                        it.putExtra("subType", 5);
                        activity.startActivity(it);
                    }
                    activity.finish();
                    AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                } else {
                    // Logout, service stop, relogin flag and skin reset all run before the info
                    // request for currentJid, so the request starts after the earlier session is
                    // cleared.
                    AccountLogoutHelper helper = new AccountLogoutHelper(activity);
                    helper.logout();
                    helper.stopServiceAndNotifications();
                    AppUtils.setNeedRelogin(false);
                    AppUtils.resetSkin();
                    // UserInfoCallback gets this handler and, on reply, chooses between the
                    // no-phone dialog and startSplash.
                    activity.getUserInfo(new UserInfoCallback(this), currentJid);
                }
                break;
            case 3:
                activity.isOperating = false;
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                break;
            case 1000:
                // dismiss the loading dialog
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                // Drops any 1000 messages still queued, so a duplicate dismissal does not run
                // later.
                removeMessages(1000);
                break;
            case 200:
                activity.isOperating = false;
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                UiUtils.showShortToastRes(R.string.service_unavailable);
                break;
            case 1:
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                UiUtils.showShortToastRes(R.string.service_busy);
                break;
            case 691:
                activity.isOperating = false;
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                UiUtils.showShortToastRes(R.string.operate_failed);
                break;
            case 0:
                // arg1 holds the login result, where 1 means success; obj holds the user name,
                // which becomes "" when null before appendAppFolder.
                int result = msg.arg1;
                Object object = msg.obj;
                String usr = AppHelper.appendAppFolder(object != null ? object.toString() : "");
                AppUtils.dismissDialogSafely(activity.mLoadingDialog);
                if (1 == result) {
                    if (activity.mPageSubType == 5) {
                        if (!AppHelper.isBlank(SettingsPrefs.getStringPref("user_phone", ""))) {
                            // 已经绑定过手机号码
                            Intent it = new Intent(activity, BindPhoneActivity.class);
                            it.putExtra("type", 4);
                            activity.startActivity(it);
                        } else {
                            // 跳转到绑定设备短信接收界面
                            Intent it = new Intent(activity, BindPhoneActivity.class);
                            it.putExtra("type", 1);
                            it.putExtra("subType", 5);
                            activity.startActivity(it);
                        }
                        // User info is fetched here with a null callback, so its reply chooses no
                        // screen; the activity finishes right away.
                        activity.getUserInfo(null, usr);
                        activity.finish();
                        return;
                    }
                    // 登录成功
                    if (!AppHelper.isBlank(usr)) {
                        AccountLogoutHelper helper = new AccountLogoutHelper(activity);
                        helper.logout();
                        helper.stopServiceAndNotifications();
                        // The stored username is usr after stripHuaLiaoSuffix; the same userId
                        // goes to the file and to the info request.
                        String userId = AppHelper.stripHuaLiaoSuffix(usr);
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        editor.putString("account_username", userId);
                        editor.putString("account_password",
                                activity.mPwd);
                        // An mAccount that matches the pattern is saved as the email with
                        // login_account "email"; any other is saved as user_phone with "tel",
                        // which SplashRedirectCallback later reads.
                        if (AppHelper
                                .isPatternMatch(activity.mAccount)) {
                            editor.putString("account_email", activity.mAccount);
                            editor.putString("login_account", "email");
                        } else {
                            editor.putString("user_phone",
                                    activity.mAccount);
                            editor.putString("login_account", "tel");
                        }
                        // commit writes synchronously, so these values are stored before
                        // saveToFile and the info request run.
                        editor.commit();
                        AppHelper.saveToFile(activity.mAccount, userId, activity.mPwd);
                        AppUtils.resetSkin();
                        activity.getUserInfo(new SplashRedirectCallback(this), userId);
                    }
                } else {
                    // Any arg1 other than 1 shows the email-already-registered message.
                    UiUtils.showShortToastRes(R.string.email_already_register);
                }
                break;
        }
    }
}
