// Stand-in for the Ping++ payment SDK: createPayment opens the stand-in PaymentActivity, which answers "cancel"
// (nothing is ever paid) unless a test has set testPayResult.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;

    /**
     * Tests only: the "pay_result" the next payments answer ("success", "fail", "cancel", "invalid").
     * Null (the default) answers "cancel".
     */
    public static volatile String testPayResult;

    public static void createPayment(Activity activity, String charge) {
        createPayment(activity, charge, null);
    }

    public static void createPayment(Activity activity, String charge, String qwalletScheme) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        if (qwalletScheme != null) {
            intent.putExtra(PaymentActivity.EXTRA_QWALLET_SCHEME, qwalletScheme);
        }
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
