/*
 * Extends HBCanvas with GL drawing of DrawPath strokes and shapes, and with the undo and redo swap
 * of canvas regions. Each entry point first turns stencil testing off and sets the stencil func
 * and op to always and keep. The drawing entry points then build vertices through PathMeshBuilder,
 * draw into the canvas and composite fboTexture with the brush mask or the erase mask. For undo
 * and redo, the pixels in the target rect are read into a new RedoImageCache that becomes the
 * path's target, and the old cache is uploaded over canvasTexture before DrawPathManager records
 * the step.
 */
package app.canvas.render;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.canvas.redo.RedoImageCache;
import app.draw.path.DrawPathManager;
import app.render.geometry.PathMeshBuilder;
import app.render.geometry.PathSmoother;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.GeometryUtil;

import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

public class PathCanvasRenderer extends HBCanvas {

    public PathCanvasRenderer(GLESSurfaceView glesSurfaceView, int canvasWidth, int canvasHeight) {
        super(glesSurfaceView, canvasWidth, canvasHeight);
    }

    /**
     * Passes the pixels that readPixels returns for the old rect into a new cache over the same
     * rect; that cache's constructor starts its background save immediately.
     */
    public final RedoImageCache rebuildRedoImage(RedoImageCache oldCache) {
        int[] pixels = readPixels(oldCache.getRect());
        return new RedoImageCache(pixels, oldCache.getRect());
    }

    public void beginStencilPass(DrawPath dPath) {
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        drawPath(dPath);
    }

    public void renderPath(DrawPath dPath) {
        // The whole pass holds AppHelper.lock, so other code that synchronises on the same lock
        // cannot run in the middle of a draw.
        synchronized (AppHelper.lock) {
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            PathMeshBuilder.getInstance().updatePathVertices(dPath, false);

            if (dPath.renderMode == DrawPath.RenderMode.RENDER_DRAW_PATH) {
                // In draw mode, the third argument is the inverse of repairLeaf.
                drawPathToCanvas(dPath, false, !repairLeaf);
                drawBitmapWithMask(fboTexture, dPath.getBrushInfo());
            } else if (dPath.renderMode == DrawPath.RenderMode.RENDER_BLIT_COMPOUND) {
                // Only path type 3 gets extra blit points; other types in compound mode go
                // straight to drawing.
                if (dPath.getPathType() == 3) {
                    if (repairLeaf) {
                        // Replaces the draw points with a smoothed version of the path points. It
                        // then adds a straight blit line, generated with 4.0f, between the scaled
                        // first and last draw points, so smoothing must leave at least one point.
                        dPath.clearPathPoints();
                        dPath.addDrawPoints(PathSmoother.getInstance().smoothPoints(dPath.getPathPoints(), dPath.getBrushSize(), dPath.getPathType(), (HBRectF) dPath.getDirtyRect()));

                        PathMeshBuilder.getInstance().addEndpoints(dPath);
                        dPath.addBlitPoints(PathSmoother.getInstance().generateLine(scalePoint(dPath.getDrawPoints().get(0)), scalePoint(dPath.getDrawPoints().get(dPath.getDrawPoints().size() - 1)), 4.0f, null));
                    } else {
                        PointF p0 = dPath.getEndPoint();
                        PointF p1;
                        // With no draw points, p1 falls back to the end point, so the line runs
                        // from the start point to the end point.
                        if (AppHelper.isListEmpty(dPath.getDrawPoints())) {
                            p1 = p0;
                        } else {
                            p1 = scalePoint(dPath.getDrawPoints().get(dPath.getDrawPoints().size() - 1));
                        }

                        dPath.addBlitPoints(PathSmoother.getInstance().generateLine(dPath.getStartPoint(), p1, 4.0f, null));
                    }
                }

                drawPathToCanvas(dPath, false, true);
                drawBitmapWithMask(fboTexture, dPath.getBrushInfo());

                // Once the trail is included, the path is drawn once more with drawPathWithMode,
                // then the flag is cleared and the path reset so the trail is not drawn a second
                // time.
                if (dPath.isIncludeTrail()) {
                    drawPathWithMode(dPath, false);
                    dPath.setIncludeTrail(false);
                    dPath.reset();
                }

                drawCanvasToScreen();
            }
        }
    }

    public void renderShape(DrawPath dPath) {
        if (dPath == null) {
            return;
        }
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        // The mesh's last point is the start point, except for type 9, which uses the start point
        // reflected through the end point.
        PathMeshBuilder.getInstance().setLastPoint(dPath.getStartPoint());
        if (dPath.getPathType() == 9) {
            PathMeshBuilder.getInstance().setLastPoint(GeometryUtil.reflect(dPath.getStartPoint(), dPath.getEndPoint()));
        }
        PathMeshBuilder.getInstance().updatePathVertices(dPath, true);

        // Type 101 takes the erase route, using drawWithEraseMask and passing true to
        // drawPathWithMode.
        if (dPath.getPathType() == 101) {
            // Inside this branch the type is 101, so the third argument always evaluates to true.
            drawPathToCanvas(dPath, true, dPath.getPathType() != 3 || !repairLeaf || dPath.isIncludeTrail());
            drawWithEraseMask(fboTexture);

            if (dPath.isIncludeTrail()) {
                drawToScreen();

                drawPathWithMode(dPath, true);
                dPath.setIncludeTrail(false);
                dPath.reset();
            }
        } else {
            // The third argument is false only for type 3 with repairLeaf set and no trail.
            drawPathToCanvas(dPath, false, dPath.getPathType() != 3 || !repairLeaf || dPath.isIncludeTrail());
            drawBitmapWithMask(fboTexture, dPath.getBrushInfo());

            if (dPath.isIncludeTrail()) {
                drawToScreen();

                drawPathWithMode(dPath, false);
                dPath.setIncludeTrail(false);
                dPath.reset();
            }
        }
    }

    public void loadRedoImage(DrawPath dPath) {
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

        // the current pixels go into a new cache, the old cache is drawn back onto the canvas
        RedoImageCache oldCache = dPath.getTarget();
        // The current pixels are captured into the new cache before the old snapshot is uploaded
        // into canvasTexture over the same area.
        RedoImageCache cache = rebuildRedoImage(oldCache);
        dPath.setTarget(cache);
        if (oldCache.uploadToTexture(canvasTexture)) {
            DrawPathManager.getInstance().undoPath(dPath);
            drawCanvasToScreen();
        } else {
            // When neither memory nor the PNG held the old pixels, the undo is not recorded and a
            // toast is posted to the main thread instead.
            UiUtils.runOnMainThread(new PerformanceToastTask(this));
        }
    }

    public void cacheRedoImage(DrawPath dPath) {
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

        //re-read the pixels from frame buffer
        RedoImageCache oldCache = dPath.getTarget();
        RedoImageCache cache = rebuildRedoImage(oldCache);
        dPath.setTarget(cache);
        // This is the same swap as loadRedoImage but it records a redo, and a failed upload shows
        // no message.
        if (oldCache.uploadToTexture(canvasTexture)) {
            DrawPathManager.getInstance().redoPath(dPath);
            drawCanvasToScreen();
        }
    }

    public void clearCanvas() {
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

        // Fills the canvas with white and shows the result, then draws the default path.
        clearCanvasWhite();
        drawCanvasToScreen();

        drawDefaultPath();
    }
}
