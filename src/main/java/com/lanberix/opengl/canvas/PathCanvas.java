/*
 * Drives one GL canvas's stroke drawing and its image-step history. init and createFramebuffer
 * each move the newest image buffer from one list of the shared DrawHistory2 to the other. Before
 * uploading the stored pixels into texture, each saves the area's current pixels into the opposite
 * list. replayPath and drawCompletedPath drop all pending steps, so a new drawing discards
 * whatever createFramebuffer could restore. drawCompletedPath and drawPreviewPath repair a
 * DrawPath with LeafPathRepairer and draw it through a masked or erase layer. Once the path is
 * closed they composite it and reset it.
 */
package com.lanberix.opengl.canvas;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.opengl.history.DrawHistory2;
import com.lanberix.opengl.mesh.BezierSmoother;
import com.lanberix.opengl.mesh.LeafPathRepairer;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.path.RedoImageBuffer;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

public class PathCanvas extends HBCanvas {
    public PathCanvas(GLESSurfaceView surfaceView) {
        super(surfaceView);
    }

    public void init() {
        // Each entry point turns the stencil test off and sets an always-pass, keep-everything
        // stencil state, so stencil settings left by earlier draws cannot clip what follows.
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        // Takes the newest cached step (the last index); with no cached steps only the screen
        // composite runs.
        int size = DrawHistory2.getInstance().getCachedStepCount();
        if (size > 0) {
            RedoImageBuffer redoImageBuffer = DrawHistory2.getInstance().getCachedStep(size - 1);
            // transformStep builds the new pending buffer before uploadToTexture writes the cached
            // pixels back, so it is read from the area as it was before the upload; swapping these
            // two calls would save the restored pixels instead.
            DrawHistory2.getInstance().addPendingStep(transformStep(redoImageBuffer));
            redoImageBuffer.uploadToTexture(texture);
            // removeCachedStep does not release the buffer that was just uploaded.
            DrawHistory2.getInstance().removeCachedStep(size - 1);
        }
        compositeToScreen();
    }


    public void createFramebuffer() {
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        // Mirrors init: the newest pending step is restored, and the area's pixels from before the
        // upload go back onto the cached list.
        int size = DrawHistory2.getInstance().getPendingStepCount();
        if (size > 0) {
            RedoImageBuffer redoImageBuffer = DrawHistory2.getInstance().getPendingStep(size - 1);
            DrawHistory2.getInstance().addCachedStep(transformStep(redoImageBuffer));
            redoImageBuffer.uploadToTexture(texture);
            DrawHistory2.getInstance().removePendingStep(size - 1);
        }
        compositeToScreen();
    }

    public void replayPath(DrawPath path) {
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        // clearPendingSteps releases every pending buffer, so afterwards createFramebuffer has
        // nothing to restore.
        clearPendingSteps();
        drawBackground(path);
    }

    public void createTexCoordBuffer() {
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        beginLayer();
        compositeToScreen();
        drawDefaultPath();
    }


    public void clearPendingSteps() {
        DrawHistory2.getInstance().clearPendingSteps();
    }

    /**
     * Pairs fresh readPixels output for the given buffer's area with that same area; the given
     * buffer is left unchanged.
     */
    private RedoImageBuffer transformStep(RedoImageBuffer redoImageBuffer) {
        return new RedoImageBuffer(readPixels(redoImageBuffer.getArea()), redoImageBuffer.getArea());
    }

    public void drawCompletedPath(DrawPath path) {
        // Everything below runs while holding PGUtil.drawObj's monitor, so it cannot interleave
        // with other blocks synchronized on that object.
        synchronized (PGUtil.drawObj) {
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            clearPendingSteps();

            LeafPathRepairer.getInstance().repairPath(path, false);

            if (path.renderMode == DrawPath.RenderMode.RENDER_DRAW_PATH) {
                drawBrushPath(path, false, !repairLeaf);
                drawMaskedLayer(attachmentTexture, path.getStyle());
            } else if (path.renderMode == DrawPath.RenderMode.RENDER_BLIT_COMPOUND) {
                // layer 3 paths are re-smoothed or joined by a straight line
                if (path.getLayerId() == 3) {
                    if (repairLeaf) {
                        // Pending points are replaced by the smoothed curve; smoothList returns
                        // BezierSmoother's shared list, which the smoother's next call clears or
                        // extends.
                        path.clearPendingPoints();
                        path.addPendingPoints(BezierSmoother.getInstance().smoothList(path.getPoints(), path.getMinWidth(), path.getLayerId(), (HBRectF) path.getBounds()));
                        LeafPathRepairer.getInstance().repairPath(path, false);
                        // Adds a width-4 straight segment from the first to the last pending
                        // point, joining the curve's ends; interpolateLine also returns the
                        // smoother's shared list.
                        path.appendPointBuffer(
                                BezierSmoother.getInstance().interpolateLine(
                                        scalePoint((PointF) path.getPendingPoints().get(0)),
                                        scalePoint((PointF) path.getPendingPoints().get(path.getPendingPoints().size() - 1)),
                                        (float) 4.0, null));
                    } else {
                        // Starts from the stored end point; when pending points exist, their last
                        // one, scaled, is used instead.
                        PointF end_c = path.getEndPoint();
                        if (!PGUtil.isListNull(path.getPendingPoints())) {
                            PointF pointF = (PointF) path.getPendingPoints().get(path.getPendingPoints().size() - 1);
                            end_c = scalePoint(pointF);
                        }
                        path.appendPointBuffer(BezierSmoother.getInstance().interpolateLine(path.getStartPoint(), end_c, (float) 4.0, null));
                    }
                }
                drawBrushPath(path, false, true);
                drawMaskedLayer(attachmentTexture, path.getStyle());
                // A closed path is composited once, then unflagged and reset so a later call does
                // not composite it again.
                if (path.getClosed()) {
                    compositePath(path, false);
                    path.setClosed(false);
                    path.reset();
                }
                compositeToScreen();
            }
        }
    }

    public void drawPreviewPath(DrawPath path) {
        if (path != null) {
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            // lastPoint is zeroed so repair of this preview does not continue from the previous
            // call's point.
            LeafPathRepairer.getInstance().lastPoint.set(0, 0);
            LeafPathRepairer.getInstance().repairPath(path, true);
            // layer 101 is drawn through the erase layer
            if (path.getLayerId() == 101) {
                drawBrushPath(path, true, path.getLayerId() == 3 && repairLeaf ? path.getClosed() : true);
                drawEraseLayer(attachmentTexture);
                if (path.getClosed()) {
                    compositePath(path, true);
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    path.setClosed(false);
                    path.reset();
                }
            } else {
                // The third argument is path.getClosed() only for layer 3 with repairLeaf set, so
                // such an open path passes false and a closed one true; every other case passes
                // true.
                drawBrushPath(path, true, path.getLayerId() == 3 && repairLeaf ? path.getClosed() : true);
                drawMaskedLayer(attachmentTexture, path.getStyle());
                if (path.getClosed()) {
                    compositePath(path, false);
                    // Leaves blending at premultiplied source-over (ONE, ONE_MINUS_SRC_ALPHA) for
                    // whatever draws next.
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    path.setClosed(false);
                    path.reset();
                }
            }
        }
    }

}
