/*
 * Enables or disables the SMS login activity's next-step button whenever the verify code field
 * changes; only afterTextChanged acts, and the other two TextWatcher callbacks are empty.
 */
package app.account.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.account.SmsLoginActivity;

/**
 * The next-step button accepts taps only while a verify code is typed.
 */
public class VerifyCodeTextWatcher implements TextWatcher {
    public final SmsLoginActivity activity;

    public VerifyCodeTextWatcher(SmsLoginActivity activity) {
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
        // Spaces are stripped before the blank check, so a field holding only spaces is checked as
        // an empty string.
        activity.changeNextStepState(!AppHelper.isBlank(s.toString().replace(" ", "")));
    }
}
