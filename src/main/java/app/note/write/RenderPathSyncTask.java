/*
 * Runnable that, while holding AppHelper.lock, renders whatever view.mCurrPath refers to when it
 * runs, not when it was built, and then requests a redraw.
 */
package app.note.write;

import app.util2.AppHelper;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;

public class RenderPathSyncTask implements Runnable {
    public final GLESSurfaceView view;

    public RenderPathSyncTask(GLESSurfaceView view) {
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
