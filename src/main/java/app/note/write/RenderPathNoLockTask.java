/*
 * Runnable that passes the view's current path to the renderer's drawPath instead of renderPath,
 * then requests a frame.
 */
package app.note.write;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;

/**
 * 直接运行，不包涵锁
 */

public class RenderPathNoLockTask implements Runnable {
    public final GLESSurfaceView view;

    public RenderPathNoLockTask(GLESSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.mRender.drawPath(view.mCurrPath);
        view.requestRender();
    }
}
