/*
 * Dialog listener for the tools activity's synchronize dialog. The left button closes the dialog
 * and finishes the activity, and the right button closes it and reloads the list for the current
 * mToolType.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * 刷新列表的对话框按钮监听
 */

public class SynchronizeDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;

    public SynchronizeDialogListener(ToolsManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        // The null check lets this run safely when the dialog field was never assigned.
        if (activity.synchronizeDialog != null) {
            activity.synchronizeDialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public void onRightBtnClicked(Object data) {
        if (activity.synchronizeDialog != null) {
            activity.synchronizeDialog.dismiss();
        }
        activity.loadCBList(activity.mToolType);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
