/*
 * Dialog listener for a sync prompt in the custom paint activity; only the left button acts,
 * logging the cancel as an error under the activity's tag, while the close and right buttons do
 * nothing.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import app.util.AppLogger;

public class SyncCancelDialogListener implements BaseDialog.OnDialogOperateListener {
    public final UserCustomPaintActivity activity;

    public SyncCancelDialogListener(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object obj) {

    }

    @Override
    public void onLeftBtnClicked() {
        AppLogger.logError(((BaseActivity) activity).TAG, "取消同步");
    }
}
