/*
 * Turns gesture detector callbacks into RenderLib calls. Single-pointer draw events become the
 * native codes 0, 1 and 2 for down, move and up. lastX and lastY are shared between down and move
 * so that moves shorter than MIN_MOVE_DISTANCE are dropped. Two-pointer events go to
 * twoPointsTouch, and the resulting scale and rotation are reported to the optional callback.
 * Double and triple taps become undo and redo, and the two enable flags are what the detector
 * reads to decide whether quick taps or long presses count as gestures at all.
 */
package app.touch;

import android.view.MotionEvent;

import com.lanberix.openglnew.HBTextureView;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.view.drawevent.IDrawEventListener;

public class TouchDrawListener implements IDrawEventListener {
    public final float MIN_MOVE_DISTANCE = 3f;
    public HBTextureView.HBTextureViewCallback callback;
    public float lastX, lastY;
    public boolean multiPointerTapEnable = false;
    public boolean longPressPickEnable = false;
    /**
     * These are the action codes that penDrawing and twoPointsTouch receive; they are separate
     * from MotionEvent's constants.
     */
    public final int POINTER_DOWN = 0;
    public final int POINTER_MOVE = 1;
    public final int POINTER_UP = 2;

    public void setLongPressPickEnable(boolean longPressPickEnable) {
        this.longPressPickEnable = longPressPickEnable;
    }

    public void setMultiPointerTapEnable(boolean multiPointerTapEnable) {
        this.multiPointerTapEnable = multiPointerTapEnable;
    }

    @Override
    public boolean isEnableDrawing() {
        return RenderLib.isEnableDrawing();
    }

    @Override
    public boolean isLongPressPickColorEnable() {
        return longPressPickEnable;
    }

    @Override
    public boolean isMultiPointerTapEnable() {
        return multiPointerTapEnable;
    }

    @Override
    public void onDoubleSingleTap() {
        // Quick-tap undo is gated here as well as in the detector's isQuickMultiTap.
        if (!multiPointerTapEnable) return;
        RenderLib.undo();
    }

    @Override
    public void onDrawEvent(TouchPoint event) {
        if (callback != null) {
            // This is called on every draw event, including moves that are dropped below.
            callback.changeStrokeNumToDrawType();
        }

        int action = event.getAction();
        int nativeAction;
        // lastX/lastY are set on down and after each accepted move, so the move filter measures
        // from the last point sent.
        if (action == MotionEvent.ACTION_DOWN) {
            nativeAction = POINTER_DOWN;
            lastX = event.getX0();
            lastY = event.getY0();
        } else if (action == MotionEvent.ACTION_UP) {
            nativeAction = POINTER_UP;
        } else {
            // Any action other than down or up is treated as a move. A point at (2,0) from a last
            // point at (0,0) has dist 2 < 3 and is dropped.
            float dist = distance(event.getX0(), event.getY0(), lastX, lastY);
            if (dist < MIN_MOVE_DISTANCE) {
                return;
            }
            nativeAction = POINTER_MOVE;
            lastX = event.getX0();
            lastY = event.getY0();
        }
        // For these paint mode values, a circle is drawn at the start point before the down is
        // passed to penDrawing.
        if (nativeAction == POINTER_DOWN) {
            int paintMode = CurrentPaintInfo.get().getPaintMode();
            if (paintMode == 27 || paintMode == 23
                    || paintMode == 24 || paintMode == 25
                    || paintMode == 26) {
                RenderLib.drawCircle(event.getX0(), event.getY0());
            }
        }
        // An up is never filtered, so a stroke always ends even if its last point is close to the
        // previous one.
        RenderLib.penDrawing(nativeAction, event.getX0(), event.getY0(), event.getPressure0());
    }

    public final float distance(float newX, float newY, float oldX, float oldY) {
        // Euclidean distance: (3,4) against (0,0) gives 5.
        return (float) Math.sqrt(Math.pow(newX - oldX, 2) + Math.pow(newY - oldY, 2));
    }

    @Override
    public void onPickColor(TouchPoint event) {
        // Coordinates are truncated to whole numbers, and the raw action is passed through.
        RenderLib.pickColor((int) event.getX0(), (int) event.getY0(), event.getAction());
    }

    @Override
    public void onTranslateAndScale(TouchPoint event) {
        int action = event.getAction();
        int nativeAction;
        // Unlike onDrawEvent, moves here are not distance-filtered.
        if (action == MotionEvent.ACTION_DOWN) {
            nativeAction = POINTER_DOWN;
        } else if (action == MotionEvent.ACTION_UP) {
            nativeAction = POINTER_UP;
        } else {
            nativeAction = POINTER_MOVE;
        }
        RenderLib.twoPointsTouch(event.getX0(), event.getY0(), event.getX1(), event.getY1(), nativeAction);
        if (callback != null) {
            float[] scaleAndAngle = RenderLib.getLayerScaleAndAngle();
            // A scale of 1.256 gives 125 percent; the rotation is also truncated toward zero.
            int scalePer = (int) (scaleAndAngle[0] * 100);
            int rotateDgree = (int) scaleAndAngle[1];
            callback.setScaleRate(scalePer, rotateDgree);
            if (nativeAction == POINTER_UP) {
                callback.dismissScaleView();
            }
        }
    }

    @Override
    public void onTripleSingleTap() {
        if (!multiPointerTapEnable) return;
        RenderLib.redo();
    }

    public void setCallback(HBTextureView.HBTextureViewCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }
}
