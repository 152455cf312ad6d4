/*
 * Dialog listener whose right button calls actionUser with the activity's selfJid and mJID, action
 * 2 and an empty string, and sends the reply to activity.handler. The close and left buttons do
 * nothing.
 */
package app.callback;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.MyBookLookActivity;

public class BookOperateListener implements BaseDialog.OnDialogOperateListener {
    private final MyBookLookActivity activity;

    public BookOperateListener(MyBookLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object object) {
        HttpManager.getInstance().actionUser(activity.handler, activity.selfJid, activity.mJID, 2, "");
    }
}
