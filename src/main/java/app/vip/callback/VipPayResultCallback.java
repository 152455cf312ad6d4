/*
 * Handles a payment outcome for VipTradingActivity. Both callbacks return early once the activity
 * is destroyed; otherwise they dismiss its dialog. A HashMap result with paystatus "1" reports the
 * event, calls vipSuccess and toasts success. Any other map shows a failure message, or a
 * confirmation alert when showConfirm is set. A non-map result turns the constructor's status into
 * a toast.
 */
package app.vip.callback;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class VipPayResultCallback implements ResultCallback {

    private final VipTradingActivity activity;

    private final String status;

    private final boolean showConfirm;

    public VipPayResultCallback(VipTradingActivity context, boolean showConfirm, String status) {
        this.activity = context;
        this.showConfirm = showConfirm;
        this.status = status;
    }

    @Override
    public void onFailure(Object object, String from) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        UiUtils.showRequestFailed();
    }

    @Override
    public void onSuccess(Object object, String from) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        // This default survives only when status is "invilad", because the branches below override
        // it for "fail", "cancel" and every other value; for example, "timeout" becomes
        // data_wrong_retry.
        int resId = R.string.pay_invisible;
        if (object != null && object instanceof HashMap) {
            HashMap<String, String> payResult = (HashMap<String, String>) object;
            String payid = payResult.get("payid");
            String paystatus = payResult.get("paystatus");
            if ("1".equals(paystatus)) {
                AppHelper.reportEvent(activity, "buy_huabi_success", activity.comeFrom, paystatus);
                activity.vipSuccess();
                UiUtils.showToastRes(R.string.pay_success);
            } else {
                if (!showConfirm) {
                    if (status.equals("fail")) {
                        resId = R.string.pay_fail;
                    } else if (status.equals("cancel")) {
                        resId = R.string.pay_cancel;
                    } else if (!"invilad".equals(status)) {
                        resId = R.string.data_wrong_retry;
                    }
                    // The server's msg is shown when present; otherwise the string for resId is
                    // shown, so status "cancel" with no msg shows pay_cancel.
                    UiUtils.showMessageOrDefault(payResult.get("msg"), UiUtils.getString(resId));
                } else {
                    // Any earlier confirm dialog is dismissed before a new one replaces it in
                    // mConfirmDialog, with the activity passed to showAlertDialog as its last
                    // argument.
                    AppUtils.dismissDialog(activity.mConfirmDialog);
                    activity.mConfirmDialog = UiUtils.showAlertDialog(activity,
                            UiUtils.getString(R.string.payment_success_request_remind), activity);
                }
            }
        } else {

            if (status.equals("fail")) {
                resId = R.string.pay_fail;
            } else if (status.equals("cancel")) {
                resId = R.string.pay_cancel;
            } else if (!"invilad".equals(status)) {
                resId = R.string.data_wrong_retry;
            }
            UiUtils.showToastRes(resId);
        }
    }
}
