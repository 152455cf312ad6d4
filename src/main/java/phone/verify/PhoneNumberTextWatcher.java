package phone.verify;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;

public class PhoneNumberTextWatcher implements TextWatcher {
    public final PhoneNumCheckDialog dialog;

    public PhoneNumberTextWatcher(PhoneNumCheckDialog owner) {
        dialog = owner;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * With at least 8 characters (spaces ignored) and no countdown running, the button is enabled.
     * Shorter input disables it. During a countdown it only stays unclickable.
     */
    public void afterTextChanged(Editable s) {
        String number = s.toString().replace(" ", "");
        // 60 means the countdown is not running
        if (!AppHelper.isBlank(number) && number.length() >= 8 && dialog.mTime == 60) {
            dialog.changeGetCodeState(true);
        } else if (number.length() < 8 && dialog.mTime == 60) {
            dialog.changeGetCodeState(false);
        } else {
            dialog.tv_get_verify_code.setClickable(false);
        }
    }
}
