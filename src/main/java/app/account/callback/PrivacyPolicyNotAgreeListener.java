/*
 * Listener for a privacy policy prompt on the login activity where only the left button acts, by
 * calling showPrivacyPolicyNotAgreeDialog. The right and close buttons do nothing.
 */
package app.account.callback;

import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class PrivacyPolicyNotAgreeListener implements BaseDialog.OnDialogOperateListener {
    public final AccountLoginActivity activity;

    public PrivacyPolicyNotAgreeListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.showPrivacyPolicyNotAgreeDialog();
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {

    }
}
