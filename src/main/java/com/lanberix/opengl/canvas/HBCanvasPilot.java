/*
 * Replays drawing operations on the GL canvas: redo and undo swap stored pixel fragments in and
 * out of the canvas texture, and the other methods fill, clear, draw a live path or play a
 * recorded one. Every public method except drawPlay with a null path first switches off stencil
 * testing and sets an always-pass, keep-everything stencil state, so stencil state left by earlier
 * drawing cannot mask the operation. Undo and redo rely on each other: before writing a path's
 * stored fragment, each captures the canvas pixels inside the same bounds into a new fragment and
 * stores it back on the path. The opposite operation can then restore those pixels. Paths are
 * added to or removed from the shared undo list only when the fragment was applied.
 */
package com.lanberix.opengl.canvas;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.util2.GeometryUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.path.HBPaintingFragment;
import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.singleton.DrawDataSingleton;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;
import com.lanberix.opengl.util.BezierUtilForPlay;
import com.lanberix.opengl.util.GLUtil;

public class HBCanvasPilot extends HBCanvas {

    public HBCanvasPilot(GLESSurfaceView view,
                         int width, int height) {
        super(view, width, height);
    }

    public void drawRedo(DrawPath path) {
        GLES20.glDisable( GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc( GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        HBPaintingFragment paintingFragment = path.getmPaintingFragment();
        // The capture must happen before applyInLayer writes the old fragment, otherwise it would
        // hold the redone pixels instead of those being replaced.
        path.setmPaintingFragment(inverseFragment(paintingFragment));
        // On success the path returns to the undo list and the canvas is blitted to screen; on
        // failure a performance toast is posted through the UI thread, and the path still holds
        // the new capture.
        if (paintingFragment.applyInLayer(canvasTexture)) {
            DrawDataSingleton.get().addToUndoPathList(path);
            blitWithMatrix();
        } else {
            UiUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtil.showToast(R.string.phone_performance);
                }
            });
        }
    }

    public void drawUndo(DrawPath path) {
        GLES20.glDisable( GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc( GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        HBPaintingFragment originPaintingFragment = path.getmPaintingFragment();
        path.setmPaintingFragment(inverseFragment(originPaintingFragment));
        // Same swap as drawRedo, except that success removes the path from the undo list and
        // failure returns with no message.
        if (originPaintingFragment.applyInLayer(canvasTexture)) {
            DrawDataSingleton.get().removeFromUndoPathList(path);
            blitWithMatrix();
        }
    }

    public void drawFill(DrawPath path) {
        GLES20.glDisable( GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc( GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

        drawFillColor(path);
    }

    public void drawClear() {
        GLES20.glDisable( GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc( GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

        // The canvas is cleared and blitted before the fill colour is drawn.
        clear();
        blitWithMatrix();
        drawFillColor();
    }

    public void drawPath(DrawPath path){
        // The whole draw holds the PGUtil.drawObj lock, so it cannot interleave with other code
        // locking that object.
        synchronized (PGUtil.drawObj) {
            GLES20.glDisable( GLES20.GL_STENCIL_TEST);
            GLES20.glStencilFunc( GLES20.GL_ALWAYS, 1, 1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

            GLUtil.get().tranData(path, false);

            // A plain path is only rendered into activePaintTexture and blitted in its colour,
            // never committed; its third drawData argument is the inverse of isRepairLeaf.
            if(path.renderMode == DrawPath.RenderMode.RENDER_DRAW_PATH) {
                drawData(path, false, !isRepairLeaf);
                blitWithMatrix(activePaintTexture, path.getHbColor());
            } else if (path.renderMode == DrawPath.RenderMode.RENDER_BLIT_COMPOUND) {
                // Paint mode 3 extends the path's leaf points. In repair-leaf mode the bezier list
                // is rebuilt from the original data and the leaf line runs from its first to its
                // last control point. Otherwise it runs from the start point to the last bezier
                // point, or to the end point when that list is empty.
                if (path.getPaintMode() == 3) {
                    if (isRepairLeaf) {
                        path.clearBezierList();
                        path.addListToBezierList(BezierUtilForPlay.getInstance().getControlPointsArray(
                                path.getmOrignalDataList(), path.getTempPaintSize(), path.getPaintMode(), (HBRectF) path.getBounds()));
                        GLUtil.get().tranLeafTrueData(path);
                        path.addLeafPointList(BezierUtilForPlay.getInstance().getLinePoints(retranXY((PointF) path.getBezierList().get(0)),
                                retranXY((PointF) path.getBezierList().get(path.getBezierList().size() - 1)), 4.0f, null));
                    } else {
                        PointF tagetPoint = path.getEndPoint();
                        if (!PGUtil.isListNull(path.getBezierList())) {
                            tagetPoint = retranXY((PointF) path.getBezierList().get(path.getBezierList().size() - 1));
                        }
                        path.addLeafPointList(BezierUtilForPlay.getInstance().getLinePoints(path.getStartPoint(), tagetPoint, 4.0f, null));
                    }
                }

                drawData(path, false, true);
                blitWithMatrix(activePaintTexture, path.getHbColor());
                // A finished stroke is merged into the canvas once, then needCommit is cleared and
                // the leaf data dropped so later calls do not merge it again; the last blit shows
                // the updated canvas.
                if (path.isNeedCommit()) {
                    commitStroke(path, false);
                    path.setNeedCommit(false);
                    path.clearLeafBoardData();
                }
                blitWithMatrix();
            }
        }
    }

    /**
     * Reads the canvas pixels within the fragment's bounds into a new fragment, whose constructor
     * starts saving them to a file; undo and redo use it to keep what they are about to overwrite.
     */
    private HBPaintingFragment inverseFragment (HBPaintingFragment paintingFragment) {
        int[] pixelData = SavePixels(paintingFragment.getBound());
        return new HBPaintingFragment(pixelData, paintingFragment.getBound());
    }

    public void drawPlay(DrawPath path) {
        if (path == null) return;
        GLES20.glDisable( GLES20.GL_STENCIL_TEST);
        GLES20.glStencilFunc( GLES20.GL_ALWAYS, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

        GLUtil.get().setPrepf(path.getStartPoint());
        // Mode 9 replaces the start point with the symmetry point: the end point mirrored through
        // the start point.
        if (path.getPaintMode() == 9) {
            PointF center = GeometryUtil.reflect(path.getStartPoint(), path.getEndPoint());
            GLUtil.get().setPrepf(center);
        }

        GLUtil.get().tranData(path, true);
        // Mode 101 renders through the erase-mask blit and commits with the erase flag set; all
        // other modes blit in the path's colour.
        if (path.getPaintMode() == 101) {
            drawData(path, true, path.getPaintMode() == 3 ? (isRepairLeaf ? path.isNeedCommit() : true) : true);
            blitWithEraseMask(activePaintTexture);
            if (path.isNeedCommit()) {
                setForRead();
                commitStroke(path, true);
                path.setNeedCommit(false);
                path.clearLeafBoardData();
            }
        } else {
            // The third drawData argument is false only for paint mode 3 in repair-leaf mode while
            // no commit is due; e.g. mode 3, isRepairLeaf true, needCommit false gives false.
            drawData(path, false, path.getPaintMode() == 3 ? (isRepairLeaf ? path.isNeedCommit() : true) : true);
            blitWithMatrix(activePaintTexture, path.getHbColor());
            if (path.isNeedCommit()) {
                // setForRead is called before every commit in this method.
                setForRead();
                commitStroke(path, false);
                path.setNeedCommit(false);
                path.clearLeafBoardData();
            }
        }
    }
}
