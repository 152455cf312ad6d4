/*
 * Dialog listener for a change-brush-category prompt; only the left button acts, logging the
 * cancel as an error under the activity's tag, while the close and right buttons do nothing.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import app.util.AppLogger;

public class ChangeBrushCategoryDialogListener implements BaseDialog.OnDialogOperateListener {

    public final UserCustomPaintActivity activity;

    public ChangeBrushCategoryDialogListener(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {
        AppLogger.logError(((BaseActivity) activity).TAG, "取消修改笔刷类别");
    }

    @Override
    public void onRightBtnClicked(Object obj) {

    }
}
