/*
 * Helpers for payment channels and order ids.
 */
package app.pay;

import app.util2.AppHelper;
import app.util2.Md5Util;

import java.util.UUID;

public class PaymentUtils {

    public static boolean isQpay(String channel) {
        return "qpay".equals(channel);
    }

    public static String createOrderId(String channel) {
        // Hash input joins the user name base, current millis and a random UUID, so calls in the
        // same millisecond still differ.
        String timeStamp = AppHelper.getUsernameBase() + System.currentTimeMillis() + UUID.randomUUID().toString();

        String orderId = Md5Util.md5(timeStamp).toLowerCase();
        if (AppHelper.isBlank(orderId))
            return "";

        //qpay order id is cut to 30 characters
        if (PaymentUtils.isQpay(channel) && orderId.length() > 30) {
            return orderId.substring(0, 30);
        }
        return orderId;
    }

}
