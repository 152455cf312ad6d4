/*
 * Runnable that renders the view's current path and requests a frame while holding AppHelper.lock,
 * so it cannot interleave with other code synchronised on that lock.
 */
package app.note.write;

import app.util2.AppHelper;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;

public class RenderPathLockedTask implements Runnable {
    public final GLESSurfaceView view;

    public RenderPathLockedTask(GLESSurfaceView view) {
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
