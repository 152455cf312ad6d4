/*
 * Dialog listener whose right button sends the user from the planning detail screen to painter
 * authentication; the close and left buttons do nothing.
 */
package app.manuscript.callback;

import android.content.Intent;

import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class AuthenticationDialogListener implements BaseDialog.OnDialogOperateListener {
	public final EnterprisePlanningDetailActivity1 activity;

	public AuthenticationDialogListener(EnterprisePlanningDetailActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onRightBtnClicked(Object object) {
		// The dialog's object argument is not read; the held activity serves both as the Intent's
		// context and as the one that starts the screen.
		Intent intentAithentication = new Intent(activity,
				PainterAuthenticationActivity.class);
		activity.startActivity(intentAithentication);
	}

	@Override
	public void onCloseBtnClicked() {

	}

	@Override
	public void onLeftBtnClicked() {

	}
}
