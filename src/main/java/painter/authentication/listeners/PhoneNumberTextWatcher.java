/*
 * Switches the get-code button on and off as the phone number is typed, but only while no
 * countdown is running. mTime equal to 60 is the idle value that CountdownHandler and
 * SmsVerificationListener restore.
 */
package painter.authentication.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;

/**
 * 输入手机号码监听
 * 
 */
public class PhoneNumberTextWatcher implements TextWatcher {
    public final PainterAuthenticationActivity activity;

    public PhoneNumberTextWatcher(PainterAuthenticationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Spaces are removed before counting: "138 1234" counts as 7 characters, which is below 8,
        // so the button is disabled.
        String telTmp = s.toString().replace(" ", "");
        if (!AppHelper.isBlank(telTmp) && telTmp.length() >= 8
                && activity.mTime == 60) {
            activity.changeGetCodeState(true);
        } else if (telTmp.length() < 8
                && activity.mTime == 60) {
            activity.changeGetCodeState(false);
        } else {
            // During a countdown the button stays unclickable whatever is typed.
            activity.mTvGetVerifyCode.setClickable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
