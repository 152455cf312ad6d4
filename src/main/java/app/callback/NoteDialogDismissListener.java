/*
 * Dismisses the dialog it was built with on any click. Since it dismisses rather than cancels, no
 * cancel listener on the dialog runs.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.NoteWriteActivity;

public class NoteDialogDismissListener implements View.OnClickListener {
	public final NoteWriteActivity activity;
	public final CommonDialog dialog;

	public NoteDialogDismissListener(NoteWriteActivity activity,
	                                 CommonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}
}
