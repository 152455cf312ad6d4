/*
 * Routes the buttons of a login dialog shown by AccountLoginActivity. The left button calls the
 * activity's startSplash, the right button switches to SMS login, and the close button does
 * nothing.
 */
package app.account.callback;

import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.account.SmsLoginActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class AccountLoginDialogListener implements BaseDialog.OnDialogOperateListener {
    public final AccountLoginActivity activity;

    public AccountLoginDialogListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.startSplash();
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {
        // SmsLoginActivity gets 3 as its "type" extra, and finishing afterwards takes the password
        // login screen off the back stack.
        HIntent.create(activity, SmsLoginActivity.class).putExtra("type", 3).start();
        activity.finish();
    }
}
