/*
 * Main-thread task, posted for SMS errors other than the blank, "468" and "477" cases, that shows
 * the verify_failed_retry toast and restores mBtnNext with the activity as its listener.
 */
package app.withdraw.ui;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class VerifyFailedRetryTask implements Runnable {
    public final SmsEventHandler outer;

    public VerifyFailedRetryTask(SmsEventHandler smsEventHandler) {
        this.outer = smsEventHandler;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.verify_failed_retry);
        outer.activity.mBtnNext.setClickable(true);
        outer.activity.mBtnNext.setOnClickListener(outer.activity);
    }
}
