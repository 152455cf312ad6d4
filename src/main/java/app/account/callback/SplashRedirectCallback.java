/*
 * Picks the next screen after the user-info request that AccountLoginHandler starts on a
 * successful password login. On success with no stored user_phone, it shows the bind-phone dialog
 * and keeps the login screen. Otherwise, and on any failure, it clears key_hassyncbcount, opens
 * SplashActivity and finishes the login activity.
 */
package app.account.callback;

import android.content.Intent;
import android.content.SharedPreferences;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class SplashRedirectCallback implements ResultCallback {
    public final AccountLoginHandler loginHandler;


    public SplashRedirectCallback(AccountLoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onSuccess(Object tag, String result) {
        // user_phone is read after the request; AccountLoginHandler stored it beforehand for phone
        // logins.
        if (AppUtils.isBlankString(SettingsPrefs.getStringPref("user_phone", ""))) {
            UiUtils.showBindPhoneDialog(loginHandler.activity);
        } else {
            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
            // apply writes the cleared flag asynchronously, and the splash screen is started right
            // after.
            editor.putBoolean("key_hassyncbcount", false);
            editor.apply();
            Intent it = new Intent(loginHandler.activity, SplashActivity.class);
            loginHandler.activity.startActivity(it);
            loginHandler.activity.finish();
        }
    }

    @Override
    public void onFailure(Object tag, String result) {
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        editor.putBoolean("key_hassyncbcount", false);
        editor.apply();
        Intent it = new Intent(loginHandler.activity, SplashActivity.class);
        loginHandler.activity.startActivity(it);
        loginHandler.activity.finish();
    }
}
