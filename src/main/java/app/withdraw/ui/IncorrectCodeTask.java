/*
 * Main-thread task that shows the incorrect verification code toast, then makes mBtnNext clickable
 * and sets the activity as its click listener.
 */
package app.withdraw.ui;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class IncorrectCodeTask implements Runnable {
    public final SmsEventHandler outer;

    public IncorrectCodeTask(SmsEventHandler smsEventHandler) {
        this.outer = smsEventHandler;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.incorrect_verification_code);
        outer.activity.mBtnNext.setClickable(true);
        outer.activity.mBtnNext.setOnClickListener(outer.activity);
    }
}
