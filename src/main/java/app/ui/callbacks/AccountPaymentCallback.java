/*
 * Shows the balance returned by an account request. A Double result is passed to the coin fragment
 * when one exists and written, formatted, into the balance text view; a failure shows a retry
 * toast unless the activity is gone.
 */
package app.ui.callbacks;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class AccountPaymentCallback implements ResultCallback {
    public final MyAccountActivity activity;

    public AccountPaymentCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String message) {
        // Any non-Double result, including null, leaves the views unchanged.
        if (result != null && result instanceof Double) {
            double jbValue = ((Double) result).doubleValue();
            if (activity.mCoinFragment != null)
                activity.mCoinFragment.setAccountMoneyBalance(jbValue);
            activity.tv_account_payment.setText(UiUtils.getFormattedString(R.string.service_price, AppHelper.formatCents(String.valueOf(jbValue), 1)));
        }
    }

    @Override
    public void onFailure(Object errorMessage, String exception) {
        if (activity.isDestroyed) return;
        UiUtils.showToastRes(R.string.data_wrong_retry);
    }
}
