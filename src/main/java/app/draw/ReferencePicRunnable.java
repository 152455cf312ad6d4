/*
 * Closes the writer's progress dialog, then shows the reference picture only when
 * showWelcomeDialog returns false.
 */
package app.draw;

import app.util2.AppHelper;

public class ReferencePicRunnable implements Runnable {

    public final CanvasScaleListener holder;

    public ReferencePicRunnable(CanvasScaleListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.writer.dismissProgressDialog();
        if (!AppHelper.showWelcomeDialog(holder.writer, false)) {
            holder.writer.showReferencePic();
        }
    }
}
