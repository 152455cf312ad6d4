/*
 * Handles the import prompt on the model design screen: the right button hides the model list
 * window and then opens the import-file screen, while the left and close buttons do nothing and
 * the dialog parameter is unused.
 */
package app.editor.callbacks;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.activity.ImportModelFileActivity;
import com.lanberix.openglnew.activity.ModelDesignActivity;

public class ModelDesignImportDialogListener implements BaseDialog.OnDialogOperateListener {

    public final ModelDesignActivity activity;

    public ModelDesignImportDialogListener(ModelDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object param) {
        // 隐藏当前模型列表窗口
        activity.setModelListVisible(false);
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
