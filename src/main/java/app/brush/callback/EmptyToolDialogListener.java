/*
 * Dialog listener whose three handlers are all empty, so attaching it lets a dialog be dismissed
 * without triggering any action; no handler reads the stored activity.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class EmptyToolDialogListener implements BaseDialog.OnDialogOperateListener {

    public final ToolsSellingDetailActivity activity;

    public EmptyToolDialogListener(ToolsSellingDetailActivity toolsSellingDetailActivity) {
        this.activity = toolsSellingDetailActivity;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object rightObject) {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
