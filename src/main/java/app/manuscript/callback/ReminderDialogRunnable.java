/*
 * Runnable that shows a reminder dialog asking the user to open system settings for reminders, and
 * records in preferences that the dialog has been shown.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptActivity;

import app.util.SettingsPrefs;
import app.util.UiUtils;

public class ReminderDialogRunnable implements Runnable {
	public final ManuscriptActivity activity;

	public ReminderDialogRunnable(ManuscriptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The flag is written before the dialog is built, so it is set even if the user cancels.
		SettingsPrefs.putBooleanPref("msg_remind_dialog_shown", true);
		UiUtils.createOperateDialog(activity,
				UiUtils.getString2(R.string.reminder), UiUtils
						.getString2(R.string.open_system_setting_remind), UiUtils
						.getString2(R.string.cancel), UiUtils.getString2(R.string.confirm), false,
				-1, -1, new SettingsDialogListener(this));
	}
}
