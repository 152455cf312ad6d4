/*
 * Deletes one local model file from the import screen when a confirmation dialog's right button is
 * pressed; the file is bound at construction, and the left and close buttons leave it in place.
 */
package app.editor.callbacks;

import com.lanberix.huabar.new_version.model.LocalFile;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.activity.ImportModelFileActivity;

public class ModelFileDeleteListener implements BaseDialog.OnDialogOperateListener {
    public final ImportModelFileActivity activity;
    public final LocalFile file;

    public ModelFileDeleteListener(ImportModelFileActivity activity, LocalFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onRightBtnClicked(Object param) {
        // 删除本地模型文件
        activity.deleteLocalModelFile(file);
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
