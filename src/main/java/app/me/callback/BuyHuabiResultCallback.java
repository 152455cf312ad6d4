/*
 * Handles the server reply to a coin purchase made from AccountCoinFragment. A map reply with
 * paystatus "1" broadcasts success, reports an event, shows a toast and may finish the host
 * activity. When the status is anything else and needConfirm is false, a toast picks its text from
 * payResult. When needConfirm is true, a reminder dialog is shown with the fragment as its
 * listener. A reply that is not a map maps payResult straight to a toast.
 */
package app.me.callback;

import android.content.Intent;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.fragment.AccountCoinFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class BuyHuabiResultCallback implements ResultCallback {
    public final AccountCoinFragment fragment;
    /**
     * When true and the server has not reported paystatus "1", the user gets a reminder dialog
     * instead of a failure toast.
     */
    public final boolean needConfirm;
    /**
     * The client-side payment outcome, such as "fail" or "cancel". It only chooses a message when
     * the server has not confirmed payment, and it must be non-null because equals is called on
     * it.
     */
    public final String payResult;

    public BuyHuabiResultCallback(AccountCoinFragment accountCoinFragment, boolean needConfirm, String payResult) {
        this.fragment = accountCoinFragment;
        this.needConfirm = needConfirm;
        this.payResult = payResult;
    }

    @Override
    public void onFailure(Object result, String msg) {
        // Once the fragment is destroyed, no dialog or toast work is done.
        if (fragment.isDestroyed) {
            return;
        }
        fragment.dismissLoadingDialog();
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object result, String msg) {
        int message;
        fragment.dismissLoadingDialog();
        if (result != null && result instanceof HashMap) {
            @SuppressWarnings("unchecked") HashMap<String, String> map = ((HashMap<String, String>) result);
            String payId = map.get("payid");
            String payStatus = map.get("paystatus");
            // Only the exact string "1" counts as paid; a missing or different status falls
            // through to the branches below.
            if ("1".equals(payStatus)) {
                // Screens that listen for this broadcast action can react to the finished
                // purchase.
                Intent intent = new Intent("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess1");
                fragment.mActivity.sendBroadcast(intent);
                AppHelper.reportEvent(fragment.getActivity(), "buy_huabi_success",
                        fragment.comeFrom, payStatus);
                UiUtils.showShortToastRes(R.string.pay_success);
                // autoDestroy makes the host activity close right after a successful purchase.
                if (fragment.autoDestroy) {
                    fragment.mActivity.finish();
                }
            } else if (!needConfirm) {
                int confirmRes;
                // For example, "cancel" picks pay_cancel, while an unknown value such as "timeout"
                // picks data_wrong_retry.
                if (payResult.equals("fail")) {
                    confirmRes = R.string.pay_fail;
                } else if (payResult.equals("cancel")) {
                    confirmRes = R.string.pay_cancel;
                } else if (!"invilad".equals(payResult)) {
                    confirmRes = R.string.data_wrong_retry;
                } else {
                    // "invilad" keeps the default message
                    confirmRes = R.string.pay_invisible;
                }
                // The server's "msg" text is shown when present, with the chosen string as the
                // fallback.
                UiUtils.showToastOrFallback(map.get("msg"), UiUtils.getString2(confirmRes));
            } else {
                // Any earlier confirm dialog is dismissed before the field is replaced, so only
                // one reminder stays open.
                AppUtils.dismissDialogSafely(fragment.mConfirmDialog);
                fragment.mConfirmDialog = UiUtils.showAlertDialog(fragment.mActivity,
                        UiUtils.getString2(R.string.payment_success_request_remind), fragment);
            }
        } else {
            // Uses the same payResult mapping as above, but there is no server message to prefer
            // here.
            if (payResult.equals("fail")) {
                message = R.string.pay_fail;
            } else if (payResult.equals("cancel")) {
                message = R.string.pay_cancel;
            } else if (!"invilad".equals(payResult)) {
                message = R.string.data_wrong_retry;
            } else {
                // "invilad" keeps the default message
                message = R.string.pay_invisible;
            }
            UiUtils.showShortToastRes(message);
        }
    }
}
