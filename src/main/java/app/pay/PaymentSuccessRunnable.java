/*
 * Finishes a completed payment when run: it dismisses the progress dialog, re-sends the activity's
 * own intent as a local PAY broadcast and then closes the activity.
 */
package app.pay;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.payment.HBPaymentActivity;

public class PaymentSuccessRunnable implements Runnable {

    public final HBPaymentActivity activity;

    public PaymentSuccessRunnable(HBPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog();
        AppUtils.sendLocalBroadcast(activity.getIntent().setAction("com.haowanlab.huabar.PAY"));
        activity.finish();
    }

}
