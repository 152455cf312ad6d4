/*
 * Message handler for the email login screen that drives its dialogs and navigation by message
 * code. Code 2 fills the first two list rows with the stored email and password. If both are
 * non-blank, it shows a progress dialog and asks HttpManager for the jid through activity.handler.
 * Code 0 handles that reply by status, saving the credentials and opening the splash screen on
 * success. The error codes clear isOperating and send 1000, which closes the common dialog.
 */
package app.callback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import app.net.request.HttpManager;
import app.net.request.HttpRequester;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.ui.LoginAccountActivity;

public class LoginAccountHandler extends Handler {

    public final LoginAccountActivity activity;

    public LoginAccountHandler(LoginAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                // Dismissal goes through code 1000 instead of happening directly, so it runs on a
                // later pass of this handler's queue.
                activity.isOperating = false;
                sendEmptyMessage(1000);
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
            case 0: {
                // arg1 carries the status and obj the jid; a null obj becomes an empty string,
                // which isBlank treats as missing. Status 2 and status 3 show their email toasts.
                // Any other status, and status 1 with a blank jid, only closes the dialog.
                int status = msg.arg1;
                String jid = msg.obj == null ? "" : msg.obj.toString();
                Log.i("LoginAccountActivity", "-------------->status:" + status);
                if (status == 1) {
                    Log.i("LoginAccountActivity", "-------------->jid:" + jid);
                    if (!AppHelper.isBlank(jid)) {
                        // The stripped jid is what gets stored as account_username, both in shared
                        // preferences and in the file written by saveToFile.
                        jid = AppHelper.stripHuaLiaoSuffix(jid);
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        editor.putString("account_email", activity.email);
                        editor.putString("account_username", jid);
                        editor.putString("account_password", activity.pwd);
                        editor.putString("login_account", "email");
                        // commit writes synchronously on this thread, so the preferences are
                        // stored before the splash screen starts.
                        editor.commit();
                        AppHelper.saveToFile(activity.email, jid, activity.pwd);
                        activity.startActivity(new Intent(activity, SplashActivity.class));
                        activity.finish();
                    }
                } else if (status == 2) {
                    AppHelper.showToastRes(activity, R.string.email_already_register);
                } else if (status == 3) {
                    AppHelper.showToastRes(activity, R.string.email_not_register);
                }
                // The common dialog is closed for every status, after any navigation.
                AppHelper.dismissCommonDialog();
            }
            break;
            case 2:
                // 设定账号和密码
                EditText userNameText = (EditText) activity.mListView.getChildAt(0).findViewById(
                        R.id.input_content);
                EditText pwdText = (EditText) activity.mListView.getChildAt(1).findViewById(
                        R.id.input_content);
                userNameText.setText(activity.email);
                pwdText.setText(activity.pwd);
                // The request is sent only when both fields are non-blank; otherwise the fields
                // are just filled in.
                if (!AppHelper.isBlank(activity.email) && !AppHelper.isBlank(activity.pwd)) {
                    AppHelper.showProgressDialog(activity, activity.handler, R.string.login_wait);
                    HttpManager.getInstance().getJidByMailbox(activity.handler, activity.email, activity.pwd);
                }
                break;
            case 69:
                Log.i("LoginAccountActivity", "-----handler.NEW_GET_JID------");
                activity.isOperating = false;
                sendEmptyMessage(1000);
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
                break;
            case 691:
                activity.isOperating = false;
                sendEmptyMessage(1000);
                AppHelper.showToastRes(activity, R.string.operate_failed);
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                // removeMessages drops any other queued 1000 messages, so several failures in a
                // row close the dialog once.
                removeMessages(1000);
                break;
            case 1:
                AppHelper.dismissCommonDialog();
                // arg1 holds a result code. Codes that HttpRequester.isSuccessCode accepts go to
                // doRemind; any other code shows the service-busy toast.
                int failureCode = msg.arg1;
                if (HttpRequester.isSuccessCode(failureCode)) {
                    activity.doRemind(failureCode);
                }else {
                    UiUtils.showShortToastRes(R.string.service_busy);
                }
                break;
            case 3:
                // Code 3 only clears the busy flag and leaves the dialogs alone.
                activity.isOperating = false;
                break;
        }
    }

}
