/*
 * Receives the result string that QPayResultReceiver reads from the "qpay" extra.
 */
package com.lanberix.huabar.new_version.payment;

public interface QPayResultCallback {

    void onQPayResult(String result);
}
