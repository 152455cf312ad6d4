/*
 * Parses strokes from the shared pixel buffer through StrokeManager on a separate thread and
 * pushes them onto the PaintHistory undo stack. It then records the new stack size in
 * AppHelper.stepCount and posts message 3 through view.h.
 */
package app.callback;

import app.brush.PaintBuffers;
import app.brush.PaintHistory;
import app.util2.AppHelper;
import app.util2.StrokeManager;

import com.lanberix.huabar.ui.FrontView;

public class FrontDrawThread extends Thread {
    public final FrontView view;

    public FrontDrawThread(FrontView view) {
        this.view = view;
    }

    @Override
    public void run() {
        PaintHistory.getInstance().addUndoStrokes(StrokeManager.getInstance()
                .parseStrokes(PaintBuffers.pixelBuffer, view.currDUSize, view.zW, view.zH, false));
        AppHelper.stepCount = PaintHistory.getInstance().getUndoStack().size();
        view.h.sendEmptyMessage(3);
    }
}
