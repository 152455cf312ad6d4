/*
 * Drives the verify button countdown through repeated message 1. Each tick shows mTime seconds,
 * decrements it and schedules the next tick 1000 ms later.
 */
package app.withdraw.ui;

import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.withdraw.activity.VerificationActivity;

public class VerifyCountdownHandler extends Handler {
    public final VerificationActivity activity;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // 倒计时操作
            if (activity.mTime > 0) {
                activity.mBtnVerify.setText(UiUtils.getFormattedString(R.string.count_seconds, new Object[]{activity.mTime}));
                activity.mTime--;
                sendEmptyMessageDelayed(1, 1000);
            } else {
                // Once mTime reaches 0 it is reset to 60 and the button is restored. For example,
                // mTime 2 shows 2, then 1, and the third message resets it. The area picker is
                // made clickable only if the phone is not registered.
                activity.mTime = 60;
                removeMessages(1);
                activity.mBtnVerify.setText(R.string.verification);
                activity.mBtnVerify.setClickable(true);
                if (!activity.isRegistered) {
                    activity.mTvPhoneArea.setClickable(true);
                } else {
                    activity.mTvPhoneArea.setClickable(false);
                }
                activity.mBtnVerify.setOnClickListener(activity);
            }
        }
    }

    public VerifyCountdownHandler(VerificationActivity activity) {
        this.activity = activity;
    }
}
