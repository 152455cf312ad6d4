/*
 * Confirms leaving the model design screen: the right button clears the confirmation flag and
 * repeats the back action, and the other buttons do nothing.
 */
package app.editor.callbacks;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.activity.ModelDesignActivity;

public class ModelExitDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ModelDesignActivity activity;

    public ModelExitDialogListener(ModelDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object param) {
        // The flag is cleared first so that onBackPressed runs with it false.
        activity.isShowConfirmDialog = false;
        activity.onBackPressed();
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
