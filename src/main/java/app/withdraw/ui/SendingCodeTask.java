/*
 * Main-thread task, posted by SmsEventHandler after event 2, that shows the
 * getting_verification_code toast and does nothing else.
 */
package app.withdraw.ui;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class SendingCodeTask implements Runnable {
    public final SmsEventHandler outer;

    public SendingCodeTask(SmsEventHandler smsEventHandler) {
        this.outer = smsEventHandler;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.getting_verification_code);
    }
}
