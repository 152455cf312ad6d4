/*
 * Updates the undo and redo icons on the 3D model screen. A state of 0 shows the disabled icon and
 * any other value shows the usable one; for example, undo 0 and redo 2 give a disabled undo and a
 * usable redo.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpengl3DModel;

public class UndoRedoIconRunnable implements Runnable {
    public final NewOpengl3DModel model;
    public final int undoState;
    public final int redoState;

    public UndoRedoIconRunnable(NewOpengl3DModel model, int undoState, int canRedo) {
        this.model = model;
        this.undoState = undoState;
        this.redoState = canRedo;
    }

    @Override
    public void run() {
        model.iv_line_undo.setImageResource(undoState == 0 ? R.drawable.icon_model_undo_disable : R.drawable.icon_model_undo_usable);
        model.iv_line_redo.setImageResource(redoState == 0 ? R.drawable.icon_model_redo_disable : R.drawable.icon_model_redo_usable);
    }
}
