/*
 * Dialog callbacks for choosing a canvas scale: the left button only closes the dialog, the right
 * button asks the window's canvas creator to build a canvas at the stored scale, and the close
 * button does nothing.
 */
package app.note.write;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.opengl.surfaceview.PaintPopWindow;

public class DialogOperateListener implements BaseDialog.OnDialogOperateListener {

    public final PaintPopWindow window;
    public final float scale;

    public DialogOperateListener(PaintPopWindow window, float scale) {
        this.window = window;
        this.scale = scale;
    }

    @Override
    public void onLeftBtnClicked() {
        window.dismissDialog();
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        // With no canvas creator, the dialog is still dismissed but no canvas is made.
        if (PaintPopWindow.getCanvasCreator(window) != null) {
            PaintPopWindow.getCanvasCreator(window).createCanvasByScale(scale);
        }
        window.dismissDialog();
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
