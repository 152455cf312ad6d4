/*
 * Passes a right-button press on a RefuseApplyDialog to that dialog's own mListener, sending the
 * map given at construction in place of the msg it receives; the left and close buttons do
 * nothing.
 */
package app.manuscript.pricing;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.RefuseApplyDialog;

import java.util.HashMap;

public class RefuseApplyListener implements BaseDialog.OnDialogOperateListener {
	public final RefuseApplyDialog dialog;
	public final HashMap map;

	public RefuseApplyListener(RefuseApplyDialog dialog, HashMap map) {
		this.dialog = dialog;
		this.map = map;
	}

	@Override
	public void onLeftBtnClicked() {

	}

	@Override
	public void onRightBtnClicked(Object msg) {
		// The dialog is dismissed first, and it is dismissed even when no listener is set.
		dialog.dismiss();
		if (dialog.mListener != null) {
			dialog.mListener.onRightBtnClicked(map);
		}
	}

	@Override
	public void onCloseBtnClicked() {

	}
}
