/*
 * Handles the estimate dialog's buttons; only the right button acts. It adds the user directory,
 * the activity's order id and a fixed "n" painter flag to the dialog's parameter map. The map is
 * then sent through ApiClient, and EstimateCallback handles the reply.
 */
package app.callback;

import app.net.request.ApiClient;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

import java.util.HashMap;

public class CopyrightBuyDialogListener implements BaseDialog.OnDialogOperateListener {
	public final CopyrightExchangeBuyActivity activity;

	public CopyrightBuyDialogListener(CopyrightExchangeBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCloseBtnClicked() {

	}

	@Override
	public void onLeftBtnClicked() {

	}

	@Override
	public void onRightBtnClicked(Object obj) {
		// obj must be a HashMap, since any other type throws ClassCastException here.
		HashMap params = (HashMap) obj;
		params.put("jid", AppHelper.getUserDirectory());
		params.put("orderid", activity.mOrderId);
		params.put("ispainter", "n");
		EstimateCallback callback = new EstimateCallback(this);
		ApiClient.getInstance().bindJid(callback, params);
	}
}
