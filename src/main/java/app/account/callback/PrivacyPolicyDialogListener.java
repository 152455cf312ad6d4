/*
 * Listener for the privacy policy dialog. The left button finishes the login activity, the right
 * button calls showPrivacyPolicyDialog, and the close button does nothing.
 */
package app.account.callback;

import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class PrivacyPolicyDialogListener implements BaseDialog.OnDialogOperateListener {
    public final AccountLoginActivity activity;

    public PrivacyPolicyDialogListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.finish();
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {
        activity.showPrivacyPolicyDialog();
    }
}
