/*
 * Runnable posted once the background bitmap has been scaled, to set up the drawing surface. It
 * sizes the canvas from that bitmap when one is usable and copies the size into GLESSurfaceView's
 * static fields. It then reinitialises the view and renderer, attaches the bitmap, clears
 * CanvasRenderer.initialized, requests a frame and starts draft playback.
 */
package app.note.write;

import app.util2.AppHelper;
import app.canvas.render2.CanvasRenderer;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;

public class CanvasInitTask implements Runnable {
    public final ScaleBitmapCallback callback;

    public CanvasInitTask(ScaleBitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // If the activity's view is gone, nothing is set up.
        if (callback.activity.mview == null) {
            return;
        }
        // A null or recycled bitmap leaves bWidth and bHeight as they were.
        if (callback.activity.backBitmap != null && !callback.activity.backBitmap.isRecycled()) {
            callback.activity.setWidthHeighWithBitmap(callback.activity.backBitmap);
        }

        // The static size is set before initData and resetCanvas, so any of those calls that read
        // it see the new values.
        GLESSurfaceView.canvasWidth = callback.activity.bWidth;
        GLESSurfaceView.canvasHeight = callback.activity.bHeight;
        callback.activity.mview.initData();
        callback.activity.mview.mRender.resetCanvas();
        callback.activity.mview.mRender.applyTransform(1.0f,AppHelper.selectedIndex2, AppHelper.index, 0, 0);
        callback.activity.mview.setBackBitmap(callback.activity.backBitmap);
        CanvasRenderer.initialized = false;
        callback.activity.mview.requestRender();
        callback.activity.startToPlayDraft();
    }
}
