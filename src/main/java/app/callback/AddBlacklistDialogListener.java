/*
 * Listens to the blacklist confirmation dialog. Only the right button acts, by calling the
 * activity's addBlacklist. The left and close buttons do nothing here.
 */
package app.callback;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class AddBlacklistDialogListener implements BaseDialog.OnDialogOperateListener {
    public final PersonalInfoActivity activity;

    public AddBlacklistDialogListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object tag) {
        activity.addBlacklist();
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
