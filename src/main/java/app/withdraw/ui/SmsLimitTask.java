/*
 * Main-thread task that shows the sms_reached_total_count toast, then makes mBtnNext clickable and
 * sets the activity as its click listener.
 */
package app.withdraw.ui;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class SmsLimitTask implements Runnable {
    public final SmsEventHandler outer;

    public SmsLimitTask(SmsEventHandler smsEventHandler) {
        this.outer = smsEventHandler;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.sms_reached_total_count);
        outer.activity.mBtnNext.setClickable(true);
        outer.activity.mBtnNext.setOnClickListener(outer.activity);
    }
}
