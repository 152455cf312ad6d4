/*
 * Dialog listener that finishes the selling-details edit activity when its right button is
 * pressed. The left and close buttons leave the activity open.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailsEditActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class FinishDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsSellingDetailsEditActivity activity;

    public FinishDialogListener(ToolsSellingDetailsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object params) {
        // The params argument is ignored.
        activity.finish();
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
