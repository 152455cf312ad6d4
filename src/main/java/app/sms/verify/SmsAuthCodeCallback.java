/*
 * Handles the reply to an SMS verification-code request. On status "1" it stores the code, its
 * lifetime in seconds and the current time on the manager, shows the server message or a default
 * toast, and reports success. Any other reply shows a toast and reports failure. The result
 * listener is fetched from the manager each time and may be null.
 */
package app.sms.verify;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class SmsAuthCodeCallback implements ResultCallback {
    public final PhoneSmsManager manager;

    public SmsAuthCodeCallback(PhoneSmsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Object obj, String reason) {
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        if (PhoneSmsManager.getResultListener(manager) != null) {
            PhoneSmsManager.getResultListener(manager).onRequestCodeFailed();
        }
    }

    @Override
    public void onSuccess(Object obj, String reason) {
        // Anything that is not a HashMap takes the generic error branch at the end.
        if (obj != null && obj instanceof HashMap<?, ?>) {
            // Unlike the phone check, status is read as a String here and compared with "1".
            HashMap<String, String> map = (HashMap<String, String>) obj;
            String status = map.get("status");
            String msg = map.get("msg");
            if ("1".equals(status)) {
                PhoneSmsManager.setVerifyCode(manager, map.get("auth_code"));
                // expire must be a numeric string. A null or non-numeric value throws
                // NumberFormatException before any listener is told.
                PhoneSmsManager.setValidSeconds(manager, Integer.valueOf(map.get("expire")));
                // The request time is stored in milliseconds next to the lifetime. With expire
                // "60" and a request at T, the code lasts until T + 60000 ms.
                PhoneSmsManager.setRequestTime(manager, System.currentTimeMillis());
                // A non-blank server message takes precedence over the default text.
                if (!AppHelper.isBlank(msg)) {
                    UiUtils.showToast(msg);
                } else {
                    UiUtils.showShortToastRes(R.string.getting_verification_code);
                }
                // Success is reported only after the code, lifetime and time are stored, so the
                // listener already sees them.
                if (PhoneSmsManager.getResultListener(manager) != null) {
                    PhoneSmsManager.getResultListener(manager).onRequestCodeSuccess();
                }
            } else {
                // On failure the server message is shown if present, otherwise a generic retry
                // message.
                if (!AppHelper.isBlank(msg)) {
                    UiUtils.showToast(msg);
                } else {
                    UiUtils.showToast("数据错误，请重试！");
                }
                if (PhoneSmsManager.getResultListener(manager) != null) {
                    PhoneSmsManager.getResultListener(manager).onRequestCodeFailed();
                }
            }
        } else {
            UiUtils.showToast("数据错误！请重试！");
            if (PhoneSmsManager.getResultListener(manager) != null) {
                PhoneSmsManager.getResultListener(manager).onRequestCodeFailed();
            }
        }
    }
}
