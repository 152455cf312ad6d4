/*
 * Applies the same rule as PasswordTextWatcherOne: the finish control is enabled only when both
 * password fields are non-blank, and their contents are never compared.
 */
package app.account.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.account.RetrievePasswordInputActivity;

public class PasswordTextWatcherTwo implements TextWatcher {

    public final RetrievePasswordInputActivity activity;

    public PasswordTextWatcherTwo(RetrievePasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This is intentionally empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is intentionally empty
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check reads both fields instead of s, so an edit to one field can disable finish
        // because of the other. Clearing either field therefore turns the control off.
        String firstPassword = activity.mEtPwdOne.getText().toString();
        String secondPassword = activity.mEtPwdTwo.getText().toString();
        if (AppHelper.isBlank(firstPassword) || AppHelper.isBlank(secondPassword)) {
            activity.changeFinishState(false);
        } else {
            activity.changeFinishState(true);
        }
    }
}
