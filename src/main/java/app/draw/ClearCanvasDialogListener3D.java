/*
 * Each button first dismisses writer.clearNoteConfirmDialog when it exists. Only the right button
 * then calls the engine's clear3dCanvas, sets needUpdateLayerIcon and refreshes all thumbnails.
 * The close callback does nothing.
 */
package app.draw;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.RenderLib;

/**
 * The 3D board's "clear the canvas" confirmation: the right button clears the model's painting,
 * the left one only closes.
 */
public class ClearCanvasDialogListener3D implements BaseDialog.OnDialogOperateListener {
    public final NewOpengl3DWriter writer;

    public ClearCanvasDialogListener3D(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onLeftBtnClicked() {
        if (writer.clearNoteConfirmDialog != null) {
            writer.clearNoteConfirmDialog.dismiss();
        }
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        // A null dialog is skipped, and the clear still runs.
        if (writer.clearNoteConfirmDialog != null) {
            writer.clearNoteConfirmDialog.dismiss();
        }
        RenderLib.clear3dCanvas();
        writer.needUpdateLayerIcon = true;
        writer.refreshAllSubnail();
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
