/*
 * Handles registration replies for RegisterFindPwdActivity. Message 0 carries the server status in
 * arg1 and the new username in obj. Status 1 with a non-blank username saves the email, username
 * and password to app settings and to a file, sets AppHelper.justRegistered and opens the home
 * page. Statuses 2, 4 and 5 show their own error toasts. Messages 1 and 1000 dismiss the progress
 * dialog, and 1 also reports the service unavailable.
 */
package app.callback;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.RegisterFindPwdActivity;

public class RegisterResultHandler extends Handler {

    public final RegisterFindPwdActivity activity;

    public RegisterResultHandler(RegisterFindPwdActivity registerFindPwdActivity) {
        this.activity = registerFindPwdActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppHelper.dismissCommonDialog();
                int status = msg.arg1;
                // A null obj becomes an empty username, which takes the get_password branch below.
                String username = msg.obj != null ? msg.obj.toString() : "";
                Log.i("RegisterFindPwdActivity", "-------------->status:" + status);
                if (status == 1) {//注册成功
                    Log.i("RegisterFindPwdActivity", "-------------->jid:" + username);
                    if (!AppHelper.isBlank(username)) {
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        editor.putString("account_email", activity.email);
                        editor.putString("account_username", username);
                        editor.putString("account_password", activity.pwd);
                        // commit writes synchronously, so the account is stored before the home
                        // page is opened.
                        editor.commit();// 确定提交
                        AppHelper.saveToFile(activity.email, username, activity.pwd);
                        AppHelper.showToastRes(activity, R.string.register_success);
                        AppHelper.justRegistered = true;
                        AppHelper.openHomePage(activity, 0);
                    } else {
                        AppHelper.showToastRes(activity, R.string.get_password);
                    }
                } else if (status == 2) {//email 被使用
                    AppHelper.showToastRes(activity, R.string.email_have_register);
                } else if (status == 4) {
                    AppHelper.showToastRes(activity, R.string.max_register_str);
                } else if (status == 5) {
                    AppHelper.showToastRes(activity, R.string.invcode_unuse);
                }
                break;
            case 1:
                AppHelper.dismissCommonDialog();
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
        }
    }
}
