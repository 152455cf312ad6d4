/*
 * Handles the confirm button of the clear-canvas dialog. It empties the view's path list, clears
 * the renderer's static initialized flag and reloads the background: it downloads from maxurl, or
 * drops the background when maxurl is blank. The left and close buttons do nothing.
 */
package app.note.write;

import app.canvas.render2.CanvasRenderer;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.solraria.android.bitmapfun.util.BitmapUtils;

/***
 * 清空画布并重新加载背景的对话框监听器
 */
public class BackgroundDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteWriteActivity1 activity;

    public BackgroundDialogListener(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object object) {
        activity.mview.clearList();
        // A static flag, so clearing it here affects every CanvasRenderer; CanvasInitTask2 clears
        // it too.
        CanvasRenderer.initialized = false;
        if (!AppHelper.isBlank(activity.maxurl)) {
            // Completion goes to BackBitmapScaleListener, which replaces backBitmap and posts the
            // refresh.
            BitmapUtils.downLoadBitmap(activity.maxurl, activity.screenWidth, activity.screenHeight, false,
                    new BackBitmapScaleListener(this));
        } else {
            AppHelper.recycleBitmap(activity.backBitmap);
            activity.mview.setBackBitmap(null);
            activity.mview.requestRender();
        }
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
