/*
 * Queued by CanvasRenderer.undo, it takes the last path from DrawPathManager. If that path exists
 * and is renderable, it calls loadRedoImage on the canvas and requests a frame; otherwise it posts
 * UndoFailedNotifier to the main thread.
 */
package app.canvas.render2;

import app.draw.path.DrawPathManager;
import app.util.UiUtils;

import com.lanberix.opengl.path.DrawPath;

public class UndoTask implements Runnable {
    public final CanvasRenderer renderer;

    public UndoTask(CanvasRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        DrawPath path = DrawPathManager.getInstance().getLastPath();
        if (path != null && path.isRenderable()) {
            CanvasRenderer.getCanvas(renderer).loadRedoImage(path);
            CanvasRenderer.getSurfaceView(renderer).requestRender();
        } else {
            UiUtils.runOnMainThread(new UndoFailedNotifier(this));
        }
    }
}
