/*
 * Dialog listener for the personal info screen. The right button sends actionUser with action 2
 * from activity.mCurrentUserJid to activity.mJID, replying to activity.mHandler. Left and close do
 * nothing.
 */
package app.callback;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class PersonalInfoDialogListener implements BaseDialog.OnDialogOperateListener {
    public final PersonalInfoActivity activity;

    public PersonalInfoDialogListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        //just do nothing
    }

    @Override
    public void onRightBtnClicked(Object object) {
        HttpManager.getInstance().actionUser(activity.mHandler, activity.mCurrentUserJid, activity.mJID, 2, "");
    }

    @Override
    public void onCloseBtnClicked() {
        //just do nothing
    }
}
