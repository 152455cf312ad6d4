/*
 * Runs on the activity's handler after a background bitmap has been reloaded. When the bitmap is
 * usable, it copies the bitmap's size into the activity and resizes the board, then hands the
 * bitmap to the view and asks for a redraw.
 */
package app.note.write;

import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class BackBitmapRefreshTask implements Runnable {
    public final BackBitmapScaleListener listener;

    public BackBitmapRefreshTask(BackBitmapScaleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NoteWriteActivity1 activity = listener.dialogListener.activity;
        if (activity.backBitmap != null
                && !activity.backBitmap.isRecycled()) {
            activity.bWidth = activity.backBitmap.getWidth();
            activity.bHeight = activity.backBitmap.getHeight();
            activity.setBackBitmapSize();
        }
        // Runs even when the bitmap is null or recycled, so the view always takes whatever
        // backBitmap now holds.
        activity.mview.setBackBitmap(activity.backBitmap);
        activity.mview.requestRender();
    }
}
