/*
 * Dialog listener for the invitation screen: confirming with the right button continues to the
 * requirement screen for the stored type.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.InvitationActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ToRequirementDialogListener implements BaseDialog.OnDialogOperateListener {
	public final InvitationActivity activity;
	public final String type;

	public ToRequirementDialogListener(InvitationActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onRightBtnClicked(Object object) {
		// The dialog's object argument is passed on as text through toString, so it must not be
		// null.
		activity.toRequirement(type, object.toString());
	}

	@Override
	public void onCloseBtnClicked() {

	}

	@Override
	public void onLeftBtnClicked() {

	}
}
