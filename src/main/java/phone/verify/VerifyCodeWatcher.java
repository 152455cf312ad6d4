package phone.verify;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;

/**
 * Enables the dialog's next step once a verification code of at least 4 characters (spaces ignored)
 * is typed, and disables it again when the code gets shorter.
 */
public class VerifyCodeWatcher implements TextWatcher {
    public static final int MIN_CODE_LENGTH = 4;
    public final PhoneNumCheckDialog dialog;

    public VerifyCodeWatcher(PhoneNumCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString().replace(" ", "");
        dialog.changeNextStepState(code.length() >= MIN_CODE_LENGTH);
    }
}
