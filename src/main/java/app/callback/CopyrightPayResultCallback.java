package app.callback;

import android.app.Dialog;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

import java.util.HashMap;

import app.util.UiUtils;

public class CopyrightPayResultCallback implements ResultCallback {
    public final CopyrightExchangeBuyActivity activity;
    public final Dialog dialog;
    public final String payType;

    public CopyrightPayResultCallback(CopyrightExchangeBuyActivity activity, Dialog dialog, String payType) {
        this.activity = activity;
        this.dialog = dialog;
        this.payType = payType;
    }

    @Override
    public void onFailure(Object requestObj, String url) {
        if (!activity.isDestroyed) {
            dialog.dismiss();
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    @Override
    public void onSuccess(Object result, String url) {
        // Dismissed on success only while the activity is not destroyed, as in onFailure.
        if (!activity.isDestroyed) {
            dialog.dismiss();
        }
        // The instanceof check also rejects null. Non-map results, and results whose payid belongs
        // to another payment, are dropped without any message.
        if (result != null && result instanceof HashMap) {
            HashMap bookDetailMap = (HashMap) result;
            String paymentid = (String) bookDetailMap.get("payid");
            String paystatus = (String) bookDetailMap.get("paystatus");
            String paymsg = (String) bookDetailMap.get("msg");
            if (activity.mChargeId.equals(paymentid)) {
                if ("1".equals(paystatus)) {
                    UiUtils.showShortToastRes(R.string.pay_success);
                    activity.doSuccess();
                } else {
                    // The message depends on payType, not on paystatus: "fail" and "cancel" select
                    // their own strings, and any other value selects pay_invisible.
                    int pay_error = payType.equals("fail") ? R.string.pay_fail : payType.equals("cancel") ? R.string.pay_cancel : R.string.pay_invisible;
                    UiUtils.showShortToastRes(pay_error);
                }
            }
        }
    }
}
