/*
 * Queued by CanvasRenderer.redo, it takes the last redo path from DrawPathManager. If that path
 * exists and is renderable, it has the canvas cache its redo image and requests a frame; otherwise
 * it posts RedoFailedNotifier to the main thread.
 */
package app.canvas.render2;

import app.draw.path.DrawPathManager;
import app.util.UiUtils;

import com.lanberix.opengl.path.DrawPath;

public class RedoTask implements Runnable {
    public final CanvasRenderer renderer;

    public RedoTask(CanvasRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        DrawPath path = DrawPathManager.getInstance().getLastRedoPath();
        if (path != null && path.isRenderable()) {
            CanvasRenderer.getCanvas(renderer).cacheRedoImage(path);
            CanvasRenderer.getSurfaceView(renderer).requestRender();
        } else {
            UiUtils.runOnMainThread(new RedoFailedNotifier(this));
        }
    }
}
