/*
 * Runs on the activity's handler once a rescaled background arrives through
 * ScaledBackgroundListener. It sizes the board to the bitmap and copies that size into
 * GLESSurfaceView's static canvas width and height. It then resets the view and renderer and sets
 * the background. Finally it replays the paths stored in DrawPathManager, or shows a no-content
 * toast and closes the common dialog when there are none.
 */
package app.note.write;

import app.canvas.render2.CanvasRenderer;
import app.draw.path.DrawPathManager;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

import java.util.List;

public class CanvasInitTask2 implements Runnable {
    public final ScaledBackgroundListener listener;

    public CanvasInitTask2(ScaledBackgroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NoteWriteActivity1 activity = listener.dialogListener.activity;
        //将画布大小设置和背景大小一样大
        if (activity.backBitmap != null
                && !activity.backBitmap.isRecycled()) {
            activity.bWidth = activity.backBitmap.getWidth();
            activity.bHeight = activity.backBitmap.getHeight();
            activity.setBackBitmapSize();
        }
        // Set before initData and resetCanvas run; if the bitmap was null or recycled, the earlier
        // bWidth and bHeight are used unchanged.
        GLESSurfaceView.canvasWidth = activity.bWidth;
        GLESSurfaceView.canvasHeight = activity.bHeight;
        activity.mview.initData();
        activity.mview.mRender.resetCanvas();
        // Applies a unit scale with zero offsets on the freshly reset canvas.
        activity.mview.mRender.applyTransform(1.0f, AppHelper.selectedIndex2, AppHelper.index, 0f, 0f);
        activity.mview.setBackBitmap(activity.backBitmap);
        // Cleared after the background is set and just before the render request.
        CanvasRenderer.initialized = false;
        activity.mview.requestRender();
        //重绘
        if (!AppHelper.isListEmpty((List) DrawPathManager.getInstance().getPaths())) {
            activity.startToDrawData(DrawPathManager.getInstance().getPaths());
        } else {
            AppHelper.showToastRes(activity, R.string.no_content);
            AppHelper.dismissCommonDialog();
        }
    }
}
