/*
 * Result callback for checking whether the user already has an order on a planning: it reveals the
 * operation area once a reply arrives and sets haveOrder when the reply carries a non-blank
 * orderId.
 */
package app.manuscript.callback;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import app.util2.AppHelper;

public class OrderStatusCallback implements ResultCallback {
	public final EnterprisePlanningDetailActivity1 activity;

	public OrderStatusCallback(EnterprisePlanningDetailActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data, String message) {
		if (activity.isDestroyed) {
			return;
		}
		if (data != null && data instanceof HashMap) {
			HashMap map = (HashMap) data;
			String orderId = (String) map.get("orderId");
			// The operation area is shown for any map reply, with or without an order, and on
			// failure as well, so the user can still act.
			activity.findView(R.id.root_operate).setVisibility(View.VISIBLE);
			// haveOrder is only set to true here; a blank or missing orderId leaves it as it was.
			if (!AppHelper.isBlank(orderId)) {
				activity.haveOrder = true;
			}
		}
	}

	@Override
	public void onFailure(Object data, String message) {
		activity.findView(R.id.root_operate).setVisibility(View.VISIBLE);
	}
}
