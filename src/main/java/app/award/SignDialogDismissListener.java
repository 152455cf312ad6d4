/*
 * When the award dialog closes, waits 600 ms on the activity's root view and then finishes the
 * activity through FinishActivityTask.
 */
package app.award;

import android.content.DialogInterface;

/**
 * 签到对话框消失的侦听
 */
public class SignDialogDismissListener implements DialogInterface.OnDismissListener {
	public final SignFlipEndListener parent;

	public SignDialogDismissListener(SignFlipEndListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		parent.activity.rootView.postDelayed(new FinishActivityTask(this), 600);
	}

}
