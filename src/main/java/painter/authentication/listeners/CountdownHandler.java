/*
 * Drives the verification-code countdown on the activity's button. Each message 1 shows the
 * remaining seconds, decrements mTime and reposts itself one second later. When mTime reaches zero
 * it resets to 60 and re-enables the button, but only if the phone field still holds non-blank
 * text once spaces are removed.
 */
package painter.authentication.listeners;

import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;

/**
 * 倒计时Handler
 */
public class CountdownHandler extends Handler {
    public final PainterAuthenticationActivity activity;

    public CountdownHandler(PainterAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 1) {
            if (activity.mTime > 0) {
                activity.mTvGetVerifyCode.setText(UiUtils.getFormattedString(R.string.timer_remainder, activity.mTime));
                // Starting from 60, the button shows 60, 59 … 1 over sixty ticks; the next tick
                // finds 0 and resets.
                activity.mTime--;
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.mTime = 60;
                // Clears any duplicate message 1 still queued, so a second chain cannot keep
                // counting.
                removeMessages(1);
                String phoneNumber = activity.mEtPhoneNumber.getText().toString().replace(" ", "");
                if (!AppHelper.isBlank(phoneNumber)) {
                    activity.mTvGetVerifyCode.setText(R.string.get_verification_code);
                    activity.mTvGetVerifyCode.setClickable(true);
                }
            }
        }
    }
}
