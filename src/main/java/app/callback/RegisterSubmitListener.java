/*
 * Submits a registration when clicked. It closes the confirming dialog if it is showing, shows a
 * progress dialog tied to the activity's handler, and calls HttpManager.registerUser with the
 * captured account, password, email and code. The reply goes to activity.handler.
 */
package app.callback;

import android.view.View;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.RegisterFindPwdActivity;

public class RegisterSubmitListener implements View.OnClickListener {
    public final RegisterFindPwdActivity activity;
    public final CommonDialog dialog;
    /**
     * The values are fixed at construction, so later edits to the form don't change what is sent.
     */
    public final String username;
    public final String pwd;
    public final String email;
    public final String code;

    public RegisterSubmitListener(RegisterFindPwdActivity activity, CommonDialog dialog, String account, String password, String email, String code) {
        this.activity = activity;
        this.dialog = dialog;
        this.username = account;
        this.pwd = password;
        this.email = email;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        // The null and isShowing checks let the listener run when no dialog was passed or it is
        // already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppHelper.showProgressDialog(activity, activity.handler, R.string.login_wait);
        HttpManager.getInstance().registerUser(activity, activity.handler, username, pwd, email, code);
    }
}
