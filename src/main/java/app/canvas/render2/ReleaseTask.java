/*
 * Queued by CanvasRenderer.release, it releases the canvas and then clears CanvasRenderer's canvas
 * field, which turns later calls into no-ops.
 */
package app.canvas.render2;

public class ReleaseTask implements Runnable {
    public final CanvasRenderer renderer;

    public ReleaseTask(CanvasRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        CanvasRenderer.getCanvas(renderer).release();
        CanvasRenderer.setCanvas(renderer, null);
    }
}
