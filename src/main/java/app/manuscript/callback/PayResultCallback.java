/*
 * Handles the server's reply to a payment request on the planning detail screen. A reply of "1"
 * with pay type "huaba" completes at once through paySuccess(). With any other pay type, it
 * continues to getPayCharge() using the same type and price. Other replies and network failures
 * dismiss the dialog and show a toast.
 */
package app.manuscript.callback;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class PayResultCallback implements ResultCallback {

    public final EnterprisePlanningDetailActivity1 activity;
    public final String payType;
    /**
     * Passed on unchanged to getPayCharge() for pay types other than "huaba".
     */
    public final float price;

    public PayResultCallback(EnterprisePlanningDetailActivity1 activity, String payType, float price) {
        this.activity = activity;
        this.payType = payType;
        this.price = price;
    }

    @Override
    public void onSuccess(Object data, String status) {
        if (activity.isDestroyed) {
            return;
        }
        if ("1".equals(data.toString())) {
            if ("huaba".equals(payType)) {
                UiUtils.showShortToastRes(R.string.pay_success);
                activity.paySuccess();
            } else {
                // The progress dialog is left showing on this path.
                activity.getPayCharge(payType, price);
            }
        } else {
            activity.dismissDialog();
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object data, String status) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }
}
