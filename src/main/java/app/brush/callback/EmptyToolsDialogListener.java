/*
 * Dialog listener tied to the tools activity; each of its three button callbacks returns without
 * acting, and the stored activity is not read in this class.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class EmptyToolsDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;

    public EmptyToolsDialogListener(ToolsManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
