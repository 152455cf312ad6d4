/*
 * Handles the payment-status reply for the cash-pledge charge screen. On success it closes the
 * progress dialog, then acts only when the reply's "payid" matches the activity's mChargeId. A
 * "paystatus" of "1" applies the current remuneration and extra pledge through
 * notifyRemunerationChanged; any other status shows a toast chosen by the payType given at
 * construction. A network failure shows a connection toast unless the activity is destroyed.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.ChargeCashPledgeActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import app.util.AppUtils;
import app.util.UiUtils;

public class ChargePayStatusCallback implements ResultCallback {

    public final ChargeCashPledgeActivity activity;
    /**
     * Outcome label from the caller. "fail" and "cancel" each select their own toast; any other
     * value selects the generic one.
     */
    public final String payType;

    public ChargePayStatusCallback(ChargeCashPledgeActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onFailure(Object result, String error) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object result, String info) {
        activity.dismissDialog();
        if (result != null && result instanceof HashMap) {
            HashMap<String, String> map = (HashMap<String, String>) result;
            String getChargeId = map.get("payid");
            String payStatus = map.get("paystatus");
            // Replies for any other charge id are ignored, so a reply for an earlier payment
            // cannot change the current one.
            if (activity.mChargeId != null && activity.mChargeId.equals(getChargeId)) {
                if ("1".equals(payStatus)) {
                    // On page type 2 the pay-method dialog is closed as well, through
                    // AppUtils.dismissDialogSafely.
                    if (activity.mPageType == 2) {
                        AppUtils.dismissDialogSafely(activity.mPayMethodDialog);
                    }
                    activity.notifyRemunerationChanged(activity.mCurrentRemuneration, activity.mExtraCashPledge);
                } else {
                    UiUtils.showShortToastRes(payType.equals("fail") ? R.string.pay_fail : payType.equals("cancel") ? R.string.pay_cancel
                            : R.string.pay_invisible);
                }
            }
        }
    }
}
