/*
 * Shows a short toast with the no_oneback string; UndoTask posts it to the main thread when there
 * is nothing to undo.
 */
package app.canvas.render2;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class UndoFailedNotifier implements Runnable {
    public final UndoTask undoTask;

    public UndoFailedNotifier(UndoTask undoTask) {
        this.undoTask = undoTask;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.no_oneback);
    }
}
