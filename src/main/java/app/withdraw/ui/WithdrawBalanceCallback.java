/*
 * Shows the account balance and withdrawable amount in ApplyWithdrawActivity from a Double result,
 * ignoring callbacks after the activity is destroyed. The balance is formatted by
 * AppHelper.formatCents and parsed back into payment, and payment decides canWithdraw. A
 * non-Double result shows a data error toast, and a failure shows a network toast.
 */
package app.withdraw.ui;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.withdraw.activity.ApplyWithdrawActivity;

public class WithdrawBalanceCallback implements ResultCallback {
    public final ApplyWithdrawActivity activity;

    @Override
    public void onSuccess(Object result, String msg) {
        if (activity.isDestroyed)
            return;
        if (result == null || !(result instanceof Double)) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        Double accountResult = (Double) result;
        String resultAccount = AppHelper.formatCents(accountResult + "", 1);
        activity.payment = Double.parseDouble(resultAccount);
        if (activity.payment >= 0) {
            activity.mTvAccountBalance.setText(UiUtils.getFormattedString(R.string.account_balance_yuan, new Object[]{resultAccount}));
            // A payment of 100 or more allows withdrawal. The count comes from the raw result,
            // floored to a multiple of 10000 by integer division and scaled by 100, so 25000.0
            // gives 25000 / 10000 = 2, then 200.
            if (activity.payment >= 100) {
                activity.canWithdraw = true;
                activity.mCanWithdrawCount = (accountResult.intValue() / 10000) * 100;
            } else {
                activity.canWithdraw = false;
                activity.mCanWithdrawCount = 0;
            }
            activity.mTvWithdrawCount.setText(UiUtils.getFormattedString(R.string.withdraw_count_str, new Object[]{activity.mCanWithdrawCount}));
        } else {
            // A negative payment shows zero for both balance and count and blocks withdrawal.
            activity.mTvAccountBalance.setText(UiUtils.getFormattedString(R.string.account_balance_yuan, new Object[]{0}));
            activity.mTvWithdrawCount.setText(UiUtils.getFormattedString(R.string.withdraw_count_str, new Object[]{0}));
            activity.mCanWithdrawCount = 0;
            activity.canWithdraw = false;
        }
    }

    @Override
    public void onFailure(Object result, String msg) {
        if (activity.isDestroyed)
            return;
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    public WithdrawBalanceCallback(ApplyWithdrawActivity activity) {
        this.activity = activity;
    }
}
