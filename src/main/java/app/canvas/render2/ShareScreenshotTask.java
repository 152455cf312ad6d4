/*
 * Prepares and takes a share screenshot in the given mode. Like SaveImageTask, it resets the
 * canvas, reapplies the unit-scale transform and renders before saveScreenshot reads pixels. The
 * target folder is "/huaba/common/screen/" under BitmapCache's disk path; when that disk path is
 * blank the folder stays empty, so non-zero modes report failure. The canvas is rendered again
 * afterwards.
 */
package app.canvas.render2;

import app.brush.BitmapCache;
import app.util2.AppHelper;

public class ShareScreenshotTask implements Runnable {
    public final CanvasRenderer renderer;
    public final int mode;

    public ShareScreenshotTask(CanvasRenderer renderer, int mode) {
        this.renderer = renderer;
        this.mode = mode;
    }

    @Override
    public void run() {
        renderer.resetCanvas();
        renderer.applyTransform(1.0f, AppHelper.selectedIndex2, AppHelper.index, 0, 0);
        CanvasRenderer.getCanvas(renderer).render();
        String rootPath = BitmapCache.getInstance().getDiskPath();
        String path = "";
        if (!AppHelper.isBlank(rootPath)) {
            path = rootPath + "/huaba/common/screen/";
        }
        renderer.saveScreenshot(mode, path, "sharepic.jpg");
        CanvasRenderer.getCanvas(renderer).render();
    }
}
