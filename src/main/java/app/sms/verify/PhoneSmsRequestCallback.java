/*
 * Handles the reply to a phone-number check made before an SMS code is sent. Status 1 makes the
 * manager request a verify code for the same number and area code. A network failure, a malformed
 * reply or any other status shows a toast and reports failure to the manager's result listener, if
 * one is set.
 */
package app.sms.verify;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class PhoneSmsRequestCallback implements ResultCallback {
    public final PhoneSmsManager manager;
    public final String phoneNumber;
    public final String areaCode;

    public PhoneSmsRequestCallback(PhoneSmsManager manager, String phoneNumber, String areaCode) {
        this.manager = manager;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
    }

    @Override
    public void onFailure(Object obj, String reason) {
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        // The listener is fetched from the manager on every use and may be null, so each failure
        // path checks it first.
        if (PhoneSmsManager.getResultListener(manager) != null) {
            PhoneSmsManager.getResultListener(manager).onRequestCodeFailed();
        }
    }

    @Override
    public void onSuccess(Object obj, String reason) {
        // A reply that is not a HashMap counts as a data error rather than a wrong number.
        if (obj == null || !(obj instanceof HashMap<?, ?>)) {
            UiUtils.showToast("数据出错，请重试！");
            if (PhoneSmsManager.getResultListener(manager) != null) {
                PhoneSmsManager.getResultListener(manager).onRequestCodeFailed();
            }
            return;
        }
        // The cast is unchecked; the values are assumed to be keyed by String.
        HashMap<String, Object> map = (HashMap<String, Object>) obj;
        if (map == null || map.get("status") == null) {
            UiUtils.showToast("数据出错了，请重试");
            if (PhoneSmsManager.getResultListener(manager) != null) {
                PhoneSmsManager.getResultListener(manager).onRequestCodeFailed();
            }
            return;
        }
        // status must be an Integer, or the cast throws. A status of 1 goes on to the code
        // request, while 0 shows the wrong-number toast.
        if (1 == ((Integer) map.get("status"))) {
            // No listener is called here; this step only starts the code request.
            PhoneSmsManager.requestVerifyCodeFor(manager, phoneNumber, areaCode);
        } else {
            UiUtils.showShortToastRes(R.string.phone_number_incorrect);
            if (PhoneSmsManager.getResultListener(manager) != null) {
                PhoneSmsManager.getResultListener(manager).onRequestCodeFailed();
            }
        }
    }
}
