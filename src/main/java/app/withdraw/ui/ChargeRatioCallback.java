/*
 * Handles the reply to a charge-ratio request for WithdrawActivity by filling its manual-fee
 * reminder with three percentages. A HashMap reply is stored as the activity's mChargeMap and
 * supplies two of the values, and the third comes from the activity's current ratio. Any other
 * reply, or a failure, shows the fixed defaults 15%, 5% and 10%.
 */
package app.withdraw.ui;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.withdraw.activity.WithdrawActivity;

import java.util.HashMap;

public class ChargeRatioCallback implements ResultCallback {

    public final WithdrawActivity activity;

    public ChargeRatioCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object result, String msg) {
        // Only the toast depends on the activity being alive; the dialog is dismissed and the
        // default text is set in either case.
        if (!activity.isDestroyed) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
        activity.dismissDialog();
        activity.mTvManualFeeRemind.setText(UiUtils.getFormattedString(R.string.apply_withdraw_tip2, "15%", "5%", "10%"));
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (activity.isDestroyed) return;
        activity.dismissDialog();
        if (result != null && result instanceof HashMap) {
            activity.mChargeMap = (HashMap<String, String>) result;
            activity.mTvManualFeeRemind.setText(UiUtils.getFormattedString(R.string.apply_withdraw_tip2, activity.getCurrentHbChargeRatio().concat("%"),
                    activity.mChargeMap.get("money_normal").concat("%"), activity.mChargeMap.get("money_noaccess").concat("%")));
        } else {
            activity.mTvManualFeeRemind.setText(UiUtils.getFormattedString(R.string.apply_withdraw_tip2, "15%", "5%", "10%"));
        }
    }
}
