/*
 * Drives a two-finger scale-and-rotate gesture on the 3D view. A second finger going down starts
 * it, moves update it from the first two pointers, and a pointer lifting ends it. After each move
 * it reads back the layer scale and angle and reports them to the callback, which may be null.
 */
package app.draft.upload;

import android.view.MotionEvent;

import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.draw3DMode.HBTexture3DView;
import com.lanberix.openglnew.drawutil.ScaleMode;

public class ScaleTouchHandler {
    public HBTexture3DView view;
    public ScaleMode.ScaleModeCallback callback;

    public ScaleTouchHandler(HBTexture3DView view, ScaleMode.ScaleModeCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public void onTouch(MotionEvent event) {
        // two-finger phase: 0 start, 1 move, 2 end
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                view.entryScaleMode();
                RenderLib.twoPointsTouchDraw3d(event.getX(0), event.getY(0), event.getX(1), event.getY(1), 0);
                break;
            case MotionEvent.ACTION_MOVE:
                RenderLib.twoPointsTouchDraw3d(event.getX(0), event.getY(0), event.getX(1), event.getY(1), 1);
                float[] scaleAndAngle = RenderLib.getLayerScaleAndAngle();
                if (callback != null) {
                    // The scale is passed as a truncated percentage and the angle as a truncated
                    // integer; for example, scale 1.257 and angle 30.9 give 125 and 30.
                    callback.setScaleRate((int) (scaleAndAngle[0] * 100), (int) scaleAndAngle[1]);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The gesture is closed with the end phase before the view leaves scale mode.
                RenderLib.twoPointsTouchDraw3d(event.getX(0), event.getY(0), event.getX(1), event.getY(1), 2);
                view.entryWaitMode();
                if (callback != null) {
                    callback.dismissScaleView();
                }
                break;
        }
    }
}
