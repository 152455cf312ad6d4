/*
 * Enables or disables the get-code control of SMS login as the phone number is typed, with spaces
 * removed before its length is checked. changeGetCodeState is called only while activity.mTime
 * equals 60; at any other mTime the control is just made unclickable.
 */
package app.account.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.account.SmsLoginActivity;

public class PhoneCodeTextWatcher implements TextWatcher {
    public final SmsLoginActivity activity;

    public PhoneCodeTextWatcher(SmsLoginActivity activity) {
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
        String phone = s.toString().replace(" ", "");
        // Example: "1380 0000" becomes "13800000", which has 8 characters, so with mTime 60 the
        // control is enabled; "138 00" has 5 characters and disables it.
        if (!AppHelper.isBlank(phone)) {
            if (phone.length() >= 8
                    && activity.mTime == 60) {
                activity.changeGetCodeState(true);
            } else if (phone.length() < 8
                    && activity.mTime == 60) {
                activity.changeGetCodeState(false);
            } else {
                activity.mTvGetVerifyCode.setClickable(false);
            }
        } else {
            // For a blank number, mTime 60 disables the control through changeGetCodeState;
            // otherwise only its clickability is cleared.
            if (phone.length() < 8
                    && activity.mTime == 60) {
                activity.changeGetCodeState(false);
            } else {
                activity.mTvGetVerifyCode.setClickable(false);
            }
        }
    }
}
