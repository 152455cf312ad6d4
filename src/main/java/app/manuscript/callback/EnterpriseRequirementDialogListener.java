/*
 * Dialog listener whose right button opens the manuscript requirement screen from the manuscript
 * activity in enterprise mode.
 */
package app.manuscript.callback;

import android.content.Intent;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptActivity;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class EnterpriseRequirementDialogListener implements BaseDialog.OnDialogOperateListener {
	public final ManuscriptActivity activity;

	public EnterpriseRequirementDialogListener(ManuscriptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightBtnClicked(Object object) {
		Intent intent = new Intent(activity, ManuscriptRequirementActivity.class);
		// The boolean extra under the key "Enterprice" marks the request as an enterprise one; the
		// receiving screen must read this exact key.
		intent.putExtra("Enterprice", true);
		activity.startActivity(intent);
	}

	@Override
	public void onCloseBtnClicked() {

	}

	@Override
	public void onLeftBtnClicked() {

	}
}
