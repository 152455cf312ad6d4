/*
 * Enables the get-code button on the SMS input screen when the phone field holds at least 8
 * characters and no countdown is running.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;

public class PhoneInputWatcher implements TextWatcher {
    public final PainterSmsInputActivity activity;

    public PhoneInputWatcher(PainterSmsInputActivity activity) {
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
        String text = s.toString();
        // Spaces are removed first, so "138 1234" counts as 7 characters and keeps the button
        // disabled.
        text = text.replace(" ", "");
        // mTime equal to 60 means no countdown is running; it is the value CountdownHandler and
        // PhoneSmsListener restore at the end of one.
        if (!AppHelper.isBlank(text) && text.length() >= 8 && activity.mTime == 60) {
            activity.changeGetCodeState(true);
        } else if (text.length() < 8 && activity.mTime == 60) {
            activity.changeGetCodeState(false);
        } else {
            // During a countdown the button is only made unclickable, so its countdown text is not
            // overwritten.
            activity.mTvGetCode.setClickable(false);
        }
    }
}
