/*
 * Forwards the "qpay" extra of ACTION_QPAY_RESULT broadcasts to callback. Other actions are
 * ignored.
 */
package com.lanberix.huabar.new_version.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QPayResultReceiver extends BroadcastReceiver {
    /**
     * Set by the owner. While it is null, results are dropped.
     */
    public QPayResultCallback callback;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PaymentConstants.ACTION_QPAY_RESULT.equals(intent.getAction())) {
            String result = intent.getStringExtra("qpay");
            if (callback != null) {
                callback.onQPayResult(result);
            }
        }
    }
}
