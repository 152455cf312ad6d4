/*
 * Result callback that checks a payment's result and, when the returned payid matches the
 * activity's mChargeId and paystatus is "1", toasts success and calls paySuccess. Any other
 * outcome dismisses the dialog, and the payType given at construction picks the toast for an
 * unpaid status.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import app.util.UiUtils;

public class PayResultCallback2 implements ResultCallback {
	public final EnterprisePlanningDetailActivity1 activity;
	public final String payType;

	public PayResultCallback2(EnterprisePlanningDetailActivity1 activity, String payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onFailure(Object data, String message) {
		if (!activity.isDestroyed) {
			activity.dismissDialog();
			UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
		}
	}

	@Override
	public void onSuccess(Object data, String message) {
		if (activity.isDestroyed) {
			return;
		}
		if (data != null && data instanceof HashMap) {
			HashMap map = (HashMap) data;
			String chargeId = (String) map.get("payid");
			String payStatus = (String) map.get("paystatus");
			String resultMessage = (String) map.get("msg");
			// A reply for another charge id only closes the dialog, with no toast.
			if (activity.mChargeId.equals(chargeId)) {
				if ("1".equals(payStatus)) {
					UiUtils.showShortToastRes(R.string.pay_success);
					activity.paySuccess();
				} else {
					// payType "fail" shows the fail toast, "cancel" the cancel toast, and any
					// other value the third message.
					UiUtils.showShortToastRes(payType.equals("fail") ? R.string.pay_fail :
							payType.equals("cancel") ? R.string.pay_cancel : R.string.pay_invisible);
					activity.dismissDialog();
				}
			} else {
				activity.dismissDialog();
			}
		} else {
			activity.dismissDialog();
		}
	}
}
