/*
 * Offers brush sync from the painting tool list: the left button only shows a toast, the right one
 * finishes the list and opens brush management with the immediate-sync extra, and closing does
 * nothing.
 */
package app.editor.callbacks;

import app.util.AppContext;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.activity.PaintingToolListActivity;

/**
 * 同步笔刷弹窗的监听，确认后关闭当前页并进入笔刷管理立即同步
 */
public class PaintingToolSyncImmediatelyListener implements BaseDialog.OnDialogOperateListener {

    public final PaintingToolListActivity activity;

    public PaintingToolSyncImmediatelyListener(PaintingToolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        AppContext.showToast("您后续还可在笔刷管理中进行同步");
    }

    @Override
    public void onRightBtnClicked(Object param) {
        // The list screen is finished before the new screen is started; the activity is still used
        // as the context for the intent.
        activity.finish();
        HIntent.create(activity, ToolsManagementActivity.class)
                .putExtra("type", 1)
                .putExtra("syncImmediately", true)
                .start();
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
