/*
 * Dismisses the given SmsDragAuthDialog through AppUtils.dismissDialogSafely each time it runs, so
 * it can be posted for a delayed close.
 */
package app.galvera.dialog;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.view.dialog2.SmsDragAuthDialog;

public class SmsDragAuthRunnable implements Runnable {
	public final SmsDragAuthDialog dialog;

	public SmsDragAuthRunnable(SmsDragAuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		AppUtils.dismissDialogSafely(dialog);
	}
}
