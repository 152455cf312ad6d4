package app.draw;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;

/**
 * The "clear the canvas" confirmation: the right button clears the canvas in the engine (its
 * undo history included), the left one only closes.
 */
public class ClearCanvasDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NewOpenglWriter writer;

    public ClearCanvasDialogListener(NewOpenglWriter writer) {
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
