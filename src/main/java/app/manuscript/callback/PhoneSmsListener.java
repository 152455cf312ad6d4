/*
 * Connects SMS verification results to the input screen. A successful code request starts the
 * countdown, and a passed check stops it and saves the phone number. A failed request only
 * restores the button text.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;

public class PhoneSmsListener implements PhoneSmsManager.PhoneSmsResultListener {
    public final PainterSmsInputActivity activity;

    public PhoneSmsListener(PainterSmsInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckPass() {
        // Cancels any pending tick first, so the countdown stops before mTime is reset to 60.
        activity.mHandler.removeMessages(1);
        activity.mTvGetCode.setText(R.string.get_verification_code_n);
        activity.mTvGetCode.setClickable(true);
        activity.mTvCreateService.setClickable(true);
        activity.mTime = 60;
        activity.updatePainterTel();
    }

    @Override
    public void onCheckFailed() {

    }

    @Override
    public void onRequestCodeSuccess() {
        activity.mTvGetCode.setClickable(false);
        // Removing pending ticks before the immediate send keeps a single countdown chain, even
        // after repeated requests.
        activity.mHandler.removeMessages(1);
        activity.mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onRequestCodeFailed() {
        // Only the label is restored here; whether the button is clickable is left unchanged.
        activity.mTvGetCode.setText(R.string.get_verification_code_n);
    }
}
