package phone.verify;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;

/**
 * Drives the verification-code countdown with message 1, one tick per second. mTime holds the
 * seconds left and is reset to 60 when it runs out.
 */
public class PhoneCodeTimerHandler extends Handler {
    public final PhoneNumCheckDialog dialog;

    public PhoneCodeTimerHandler(PhoneNumCheckDialog owner) {
        dialog = owner;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (dialog.mTime > 0) {
                dialog.tv_get_verify_code.setText(UiUtils.getFormattedString(R.string.timer_remainder, new Object[]{dialog.mTime}));
                dialog.mTime--;
                sendEmptyMessageDelayed(1, 1000L);
            } else {
                // Resetting to 60 marks the countdown as idle. PhoneNumberTextWatcher and
                // PhoneSmsCheckListener rely on this value.
                dialog.mTime = 60;
                removeMessages(1);
                // Spaces are stripped before the blank check, so input of only spaces disables the
                // button.
                String phoneStr = dialog.et_phone_number.getText().toString().replace(" ", "");
                if (AppHelper.isBlank(phoneStr)) {
                    dialog.changeGetCodeState(false);
                } else {
                    dialog.tv_get_verify_code.setText(R.string.get_verification_code_n);
                    dialog.tv_get_verify_code.setClickable(true);
                }
            }
        }
    }
}
