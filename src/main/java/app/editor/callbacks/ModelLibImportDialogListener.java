/*
 * Opens the import-file screen from the user's model library when the dialog's right button is
 * pressed; the dialog parameter is ignored and the left and close buttons do nothing.
 */
package app.editor.callbacks;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.activity.ImportModelFileActivity;
import com.lanberix.openglnew.activity.UserSelfModelLibActivity;

public class ModelLibImportDialogListener implements BaseDialog.OnDialogOperateListener {
    public final UserSelfModelLibActivity activity;

    public ModelLibImportDialogListener(UserSelfModelLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object param) {
        // 导入模型
        HIntent.create(activity, ImportModelFileActivity.class).start();
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
