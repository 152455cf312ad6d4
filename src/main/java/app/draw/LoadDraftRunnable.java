/*
 * Closes the writer's progress dialog, then loads the draft at the file path and name held by the
 * CanvasScaleListener.
 */
package app.draw;

public class LoadDraftRunnable implements Runnable {
    public final CanvasScaleListener holder;

    public LoadDraftRunnable(CanvasScaleListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.writer.dismissProgressDialog();
        holder.writer.loadDraft(holder.filePath, holder.fileName);
    }
}
