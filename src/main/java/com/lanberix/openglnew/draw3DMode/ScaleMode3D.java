/*
 * Turns a two-finger gesture into calls to RenderLib.twoPointsTouchDraw3d with phase codes 0, 1
 * and 2. A second finger down puts the view into scale mode and starts the gesture. Each move
 * updates the gesture and reports the resulting scale and angle to the callback. A finger lifting
 * ends the gesture, returns the view to wait mode and asks the callback to hide its scale display.
 */
package com.lanberix.openglnew.draw3DMode;

import android.view.MotionEvent;

import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.drawutil.ScaleMode;

/**
 * 3D缩放模式的手势处理
 */
public class ScaleMode3D {
    private HBTexture3DView hbSurfaceView;
    private ScaleMode.ScaleModeCallback callback;

    public ScaleMode3D(HBTexture3DView hbSurfaceView, ScaleMode.ScaleModeCallback callback) {
        this.hbSurfaceView = hbSurfaceView;
        this.callback = callback;
    }

    // last argument of twoPointsTouchDraw3d: 0 = init, 1 = update, 2 = end
    public void scaleCanvas1(MotionEvent event) {
        // Masking strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any extra finger.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN://当出现多个点按下时的处理
                // The view enters scale mode before RenderLib receives the starting pair of
                // points.
                hbSurfaceView.entryScaleMode();
                // Reads pointer indices 0 and 1, so the event must carry at least two pointers.
                RenderLib.twoPointsTouchDraw3d(event.getX(0), event.getY(0), event.getX(1), event.getY(1), 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move also reads pointers 0 and 1, so this branch expects a second finger to
                // be down.
                RenderLib.twoPointsTouchDraw3d(event.getX(0), event.getY(0), event.getX(1), event.getY(1), 1);
                float[] fs = RenderLib.getLayerScaleAndAngle();
                if (callback != null) {
                    // fs[0] is multiplied by 100 and truncated, and fs[1] is truncated, so fs =
                    // {1.254, 37.9} reports (125, 37).
                    callback.setScaleRate((int) (fs[0] * 100), (int) fs[1]);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A pointer-up event still contains the lifting finger, so the end call receives
                // the last positions of both points.
                RenderLib.twoPointsTouchDraw3d(event.getX(0), event.getY(0), event.getX(1), event.getY(1), 2);
                hbSurfaceView.entryWaitMode();
                if (callback != null) {
                    callback.dismissScaleView();
                }
                break;
            default:
                break;
        }
    }
}
