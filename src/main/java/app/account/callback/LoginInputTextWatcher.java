/*
 * Watches the login inputs and enables the login button only when both the account and the
 * password are non-blank.
 */
package app.account.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.account.AccountLoginActivity;

public class LoginInputTextWatcher implements TextWatcher {
    public final AccountLoginActivity activity;

    public LoginInputTextWatcher(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are read from the activity rather than from the editable passed in, so the
        // same watcher works on either field. For example, account "abc" with an empty password
        // disables login.
        String userName = activity.mEtAccount.getText().toString();
        String password = activity.mEtPassword.getText().toString();
        if (AppHelper.isBlank(userName) ||
                AppHelper.isBlank(password)) {
            activity.loginClickable(false);
        } else {
            activity.loginClickable(true);
        }
    }
}
