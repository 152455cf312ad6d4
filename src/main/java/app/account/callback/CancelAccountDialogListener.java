/*
 * Listener for a dialog in ApplyCancelAccountActivity where only the right button acts, by calling
 * cancelAccount. The left and close buttons do nothing.
 */
package app.account.callback;

import com.lanberix.huabar.new_version.account.ApplyCancelAccountActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class CancelAccountDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ApplyCancelAccountActivity activity;

    public CancelAccountDialogListener(ApplyCancelAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {
        activity.cancelAccount();
    }
}
