/*
 * Runs the verification-code countdown on the SMS input screen. Each message updates the get-code
 * button from the activity's shared mTime and posts the next tick one second later.
 */
package app.manuscript.callback;

import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;

public class CountdownHandler extends Handler {
    public final PainterSmsInputActivity activity;

    public CountdownHandler(PainterSmsInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Starting from 60, the button shows 60 down to 1, one value per second. The tick that
        // finds 0 restores the button and resets mTime to 60.
        if (activity.mTime > 0) {
            activity.mTvGetCode.setText(UiUtils.getFormattedString(R.string.timer_remainder, activity.mTime));
            activity.mTime--;
            sendEmptyMessageDelayed(1, 1000);
        } else {
            activity.mTime = 60;
            removeMessages(1);
            activity.mTvGetCode.setText(R.string.get_verification_code_n);
            activity.mTvGetCode.setClickable(true);
        }
    }
}
