/*
 * Saves the canvas through saveThumbnail, reporting to the given handler. It first clears the
 * drawing flag and resets the bounds, then reapplies the unit-scale transform used at setup and
 * renders, because saveThumbnail reads whatever was rendered last. A final requestRender schedules
 * a fresh frame afterwards.
 */
package app.canvas.render2;

import android.os.Handler;

import app.util2.AppHelper;

public class SaveImageTask implements Runnable {
    public final CanvasRenderer renderer;
    public final Handler handler;
    public final String filePath;
    public final String fileName;

    public SaveImageTask(CanvasRenderer renderer, Handler handler, String filePath, String fileName) {
        this.renderer = renderer;
        this.handler = handler;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        renderer.resetCanvas();
        renderer.applyTransform(1.0f, AppHelper.selectedIndex2, AppHelper.index, 0, 0);
        CanvasRenderer.getCanvas(renderer).render();
        renderer.saveThumbnail(handler, filePath, fileName);
        CanvasRenderer.getSurfaceView(renderer).requestRender();
    }
}
