/*
 * Queued by CanvasRenderer.refresh, it renders the canvas at once and then asks the surface view
 * for a new frame.
 */
package app.canvas.render2;

public class RefreshTask implements Runnable {
    public final CanvasRenderer renderer;

    public RefreshTask(CanvasRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        CanvasRenderer.getCanvas(renderer).render();
        CanvasRenderer.getSurfaceView(renderer).requestRender();
    }
}
