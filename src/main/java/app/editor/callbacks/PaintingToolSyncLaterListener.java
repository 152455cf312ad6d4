/*
 * Like the immediate-sync listener, but the right button keeps the painting tool list open and
 * opens brush management without the sync extra; the left button shows the same later-sync toast
 * and closing does nothing.
 */
package app.editor.callbacks;

import app.util.AppContext;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.activity.PaintingToolListActivity;

/**
 * 选择画笔点击弹出的监听
 */
public class PaintingToolSyncLaterListener implements BaseDialog.OnDialogOperateListener {

    public final PaintingToolListActivity activity;

    public PaintingToolSyncLaterListener(PaintingToolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        AppContext.showToast("您后续还可在笔刷管理中进行同步");
    }

    @Override
    public void onRightBtnClicked(Object param) {
        // Only the type extra is set here; syncImmediately is not passed.
        HIntent.create(activity, ToolsManagementActivity.class)
                .putExtra("type", 1)
                .start();
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
