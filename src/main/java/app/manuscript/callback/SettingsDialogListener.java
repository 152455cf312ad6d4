/*
 * Dialog listener for the reminder dialog whose right button opens SystemSettingsActivity; the
 * context comes from the activity held by the runnable that created it.
 */
package app.manuscript.callback;

import android.content.Intent;

import com.lanberix.huabar.new_version.main.me.activity.SystemSettingsActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class SettingsDialogListener implements BaseDialog.OnDialogOperateListener {
	public final ReminderDialogRunnable host;

	public SettingsDialogListener(ReminderDialogRunnable host) {
		this.host = host;
	}

	@Override
	public void onRightBtnClicked(Object object) {
		Intent intent = new Intent(host.activity, SystemSettingsActivity.class);
		host.activity.startActivity(intent);
	}

	@Override
	public void onCloseBtnClicked() {

	}

	@Override
	public void onLeftBtnClicked() {

	}
}
