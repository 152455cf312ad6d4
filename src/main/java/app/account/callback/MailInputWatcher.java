package app.account.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.account.RetrievePasswordByMailActivity;

/**
 * The send button accepts taps only while a mail address is typed; its pattern is checked on
 * the tap.
 */
public class MailInputWatcher implements TextWatcher {
    public final RetrievePasswordByMailActivity activity;

    public MailInputWatcher(RetrievePasswordByMailActivity activity) {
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
        activity.changeNextStepState(!AppHelper.isBlank(s.toString().replace(" ", "")));
    }
}
