/*
 * Runnable that renders the view's current path with renderPath and requests a frame, both inside
 * AppHelper.lock, so the path is read and drawn under that lock.
 */
package app.note.write;

import app.util2.AppHelper;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;

public class RenderPathTask implements Runnable {
    public final GLESSurfaceView view;

    public RenderPathTask(GLESSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        synchronized (AppHelper.lock) {
            view.mRender.renderPath(view.mCurrPath);
            view.requestRender();
        }
    }
}
