/*
 * Enables the finish control only while neither password field is blank according to
 * AppHelper.isBlank. It does not check that the two passwords match.
 */
package app.account.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.account.RetrievePasswordInputActivity;

public class PasswordTextWatcherOne implements TextWatcher {

    public final RetrievePasswordInputActivity activity;

    public PasswordTextWatcherOne(RetrievePasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read directly rather than the edited text s. The result is the same
        // whichever field changed, so one watcher logic can sit on either field.
        String firstPassword = activity.mEtPwdOne.getText().toString();
        String secondPassword = activity.mEtPwdTwo.getText().toString();
        if (AppHelper.isBlank(firstPassword) || AppHelper.isBlank(secondPassword)) {
            activity.changeFinishState(false);
        } else {
            activity.changeFinishState(true);
        }
    }
}
