package phone.verify;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;

public class PhoneSmsCheckListener implements PhoneSmsManager.PhoneSmsResultListener{
    public final PhoneNumCheckDialog dialog;

    public PhoneSmsCheckListener(PhoneNumCheckDialog owner) {
        dialog = owner;
    }

    /**
     * Any pending tick is removed before one is sent at once, so repeated successes never run two
     * countdowns together.
     */
    public void onRequestCodeSuccess() {
        dialog.tv_get_verify_code.setClickable(false);
        dialog.mTimerHandler.removeMessages(1);
        dialog.mTimerHandler.sendEmptyMessage(1);
    }

    public void onRequestCodeFailed() {
        dialog.tv_get_verify_code.setText(R.string.get_verification_code_n);
    }

    /**
     * Stops the countdown and restores both buttons. Resetting mTime to 60 lets the text watcher
     * treat the countdown as idle again.
     */
    public void onCheckPass() {
        dialog.mTimerHandler.removeMessages(1);
        dialog.tv_get_verify_code.setText(R.string.get_verification_code_n);
        dialog.tv_get_verify_code.setClickable(true);
        dialog.tv_next.setClickable(true);
        dialog.mTime = 60;
        dialog.updateCutomerTel();
    }

    public void onCheckFailed() {
    }
}
