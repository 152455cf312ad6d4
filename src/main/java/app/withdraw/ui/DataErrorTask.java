/*
 * Main-thread task that shows the data error toast, then makes the activity's mBtnNext clickable
 * and sets the activity as its click listener.
 */
package app.withdraw.ui;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class DataErrorTask implements Runnable {
    public final SmsEventHandler outer;

    public DataErrorTask(SmsEventHandler smsEventHandler) {
        this.outer = smsEventHandler;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        outer.activity.mBtnNext.setClickable(true);
        outer.activity.mBtnNext.setOnClickListener(outer.activity);
    }
}
