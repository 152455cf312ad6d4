/*
 * Picks the next step after the user-info request in AccountLoginHandler's logout-and-refresh
 * path. A reply with no stored user_phone shows the no-phone dialog, while a stored phone or a
 * failure calls startSplash.
 */
package app.account.callback;

import app.util.SettingsPrefs;
import app.util.AppUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class UserInfoCallback implements ResultCallback {
    public final AccountLoginHandler loginHandler;

    public UserInfoCallback(AccountLoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onSuccess(Object tag, String result) {
        if (AppUtils.isBlankString(SettingsPrefs.getStringPref("user_phone", ""))) {
            loginHandler.activity.showAccountWithoutPhoneDialog();
        } else {
            loginHandler.activity.startSplash();
        }
    }

    @Override
    public void onFailure(Object tag, String result) {
        // On failure the phone check is skipped and startSplash is called directly.
        loginHandler.activity.startSplash();
    }
}
