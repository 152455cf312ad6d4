/*
 * Result callback that fetches an amount before payment, closes the loading dialog and opens the
 * pay-type dialog, passing true only when the amount exceeds the activity's mImprestShort.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.UiUtils;

public class PayAmountCallback implements ResultCallback {
	public final EnterprisePlanningDetailActivity1 activity;

	public PayAmountCallback(EnterprisePlanningDetailActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Object data, String message) {
		if (activity.isDestroyed) {
			return;
		}
		activity.dismissDialog();
		UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
	}

	@Override
	public void onSuccess(Object data, String message) {
		if (activity.isDestroyed) {
			return;
		}
		activity.dismissDialog();
		if (data != null && data instanceof Double) {
			double amount = (Double) data;
			// Example: with mImprestShort 50, an amount of 80 passes true and 50 passes false; a
			// null or non-Double reply also passes false.
			if (amount > activity.mImprestShort) {
				activity.showPayTypeDialog(true);
			} else {
				activity.showPayTypeDialog(false);
			}
		} else {
			activity.showPayTypeDialog(false);
		}
	}
}
