/*
 * Holds the context, canvas size and paint operations that CanvasScaleItemClickListener reads, and
 * receives the size chosen in CanvasScaleDialog.
 */
package app.draw.popup;

import android.content.Context;

import com.lanberix.openglnew.PaintOperate;
import com.lanberix.openglnew.view.canvasscale.CanvasScaleDialog;

/**
 * 画布缩放处理类
 */
public class CanvasScaleHandler implements CanvasScaleDialog.CanvasScaleCallback {
    public Context context;
    public int canvasWidth;
    public int canvasHeight;
    public PaintOperate paintOperate;

    public final void applyFunction(int op) {
        throw null;
    }

    public void showStrokeWarning() {
        throw null;
    }

    public void onActionDone() {
        throw null;
    }

    /**
     * The size chosen in CanvasScaleDialog: the board builds a new canvas of that size.
     */
    @Override
    public void setCanvasSize(int width, int height) {
        // The size is stored first, so the next dialog opens with it even when paintOperate is
        // null and no canvas is built.
        canvasWidth = width;
        canvasHeight = height;
        if (null != paintOperate) {
            paintOperate.createCanvasByScale(width, height);
        }
    }
}
