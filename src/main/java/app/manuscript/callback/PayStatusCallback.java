/*
 * Handles the payment-status reply for a requirement submission. It closes the given progress
 * dialog and acts only when the reply's "payid" equals the activity's chargeId. A "paystatus" of
 * "1" finishes through requirement.onSubmitSuccess; any other status shows a toast picked by the
 * payType given at construction. Both callbacks return early once the activity is destroyed.
 */
package app.manuscript.callback;

import android.app.Dialog;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class PayStatusCallback implements ResultCallback {

    public final ManuscriptRequirementActivity activity;
    public final Dialog dialog;
    /**
     * Outcome label from the caller. Only "fail" and "cancel" get their own toasts; any other
     * value gets the generic one.
     */
    public final String payType;

    public PayStatusCallback(ManuscriptRequirementActivity activity, Dialog dialog, String payType) {
        this.activity = activity;
        this.dialog = dialog;
        this.payType = payType;
    }

    @Override
    public void onFailure(Object result, String error) {
        if (activity.isDestroyed) {
            return;
        }
        dialog.dismiss();
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object result, String info) {
        if (activity.isDestroyed) {
            return;
        }
        dialog.dismiss();
        if (result != null && result instanceof HashMap) {
            HashMap<String, String> map = (HashMap<String, String>) result;
            String getChargeId = map.get("payid");
            String payStatus = map.get("paystatus");
            String getResultMsg = map.get("msg");
            // equals is called on activity.chargeId, so it must be set before this reply arrives.
            // Replies for other charges are ignored.
            if (activity.chargeId.equals(getChargeId)) {
                if ("1".equals(payStatus)) {
                    activity.requirement.onSubmitSuccess();
                } else {
                    UiUtils.showShortToastRes(payType.equals("fail") ? R.string.pay_fail : payType.equals("cancel") ? R.string.pay_cancel
                            : R.string.pay_invisible);
                }
            }
        }
    }
}
