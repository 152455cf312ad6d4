/*
 * Queued by CanvasRenderer.sync, it clears the canvas and then requests a new frame to show the
 * result.
 */
package app.canvas.render2;

public class SyncTask implements Runnable {
    public final CanvasRenderer renderer;

    public SyncTask(CanvasRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        CanvasRenderer.getCanvas(renderer).clearCanvas();
        CanvasRenderer.getSurfaceView(renderer).requestRender();
    }
}
