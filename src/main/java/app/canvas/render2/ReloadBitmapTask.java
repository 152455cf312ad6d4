/*
 * Replaces CanvasRenderer.snapshot. It recycles the old capture, renders the canvas, captures the
 * full view from the origin at viewWidth×viewHeight, and renders once more. The capture follows a
 * render so that the pixels it reads come from the current canvas.
 */
package app.canvas.render2;

public class ReloadBitmapTask implements Runnable {
    public final CanvasRenderer renderer;

    public ReloadBitmapTask(CanvasRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (renderer.snapshot != null) {
            renderer.snapshot.recycle();
        }
        CanvasRenderer.getCanvas(renderer).render();
        renderer.snapshot = renderer.captureRegion(0, 0, renderer.viewWidth, renderer.viewHeight);
        CanvasRenderer.getCanvas(renderer).render();
    }
}
