/*
 * Runnable that, inside AppHelper.lock, renders view.mCurrPath with renderPath and requests a
 * redraw, keeping both steps under the lock.
 */
package app.note.write;

import app.util2.AppHelper;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;

public class RenderPathOnceTask implements Runnable {
    public final GLESSurfaceView view;

    public RenderPathOnceTask(GLESSurfaceView view) {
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
