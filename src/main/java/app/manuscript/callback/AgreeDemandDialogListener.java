/*
 * Dialog listener that, when the right-hand button is confirmed, tells the planning detail
 * activity to agree to the demand; closing the dialog or pressing the left button does nothing.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class AgreeDemandDialogListener implements BaseDialog.OnDialogOperateListener {
	public final EnterprisePlanningDetailActivity1 activity;

	public AgreeDemandDialogListener(EnterprisePlanningDetailActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onRightBtnClicked(Object object) {
		activity.agreeDemand();
	}

	@Override
	public void onCloseBtnClicked() {

	}

	@Override
	public void onLeftBtnClicked() {

	}
}
