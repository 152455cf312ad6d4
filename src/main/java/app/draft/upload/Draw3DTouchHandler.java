/*
 * Turns touches on the 3D texture view into pen strokes or into step-by-step model rotation,
 * depending on the rotating flag. onTouchEvent handles the first finger and onPointerEvent a
 * second one. Both pass into the down, move and up handlers, which call RenderLib with a phase
 * code. lastX and lastY are shared state: each down resets them and each rotation step advances
 * them, so rotate3D always gets the change since the previous point.
 */
package app.draft.upload;

import android.view.MotionEvent;

import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.DrawBean;
import com.lanberix.openglnew.draw3DMode.HBTexture3DView;

import java.util.ArrayList;

public class Draw3DTouchHandler {
    public HBTexture3DView view;
    /**
     * When true, moves rotate the model instead of drawing; a full lift (onUp with pointerDown
     * false) clears it again.
     */
    public boolean rotating;
    public int lineWidth;
    public float lastX, lastY;

    public ArrayList<DrawBean> drawBeans;
    public ArrayList<DrawBean> redoBeans;

    public Draw3DTouchHandler(HBTexture3DView view) {
        this.view = view;
        lineWidth = 4;
        lastX = 0.0f;
        lastY = 0.0f;
        drawBeans = new ArrayList<>();
        redoBeans = new ArrayList<>();
        rotating = false;
    }

    public void setRotating(boolean draw) {
        rotating = draw;
    }

    public final void onMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (rotating) {
            // Example: with lastX at 100, a move to 130 sends rotate3D(100, …, 130, …) and stores
            // 130. A later move to 140 then sends only the 130-to-140 step.
            RenderLib.rotate3D(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
        } else {
            RenderLib.penDrawing3D(1, x, y);
        }

    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onUp(event, false);
                break;

        }
    }

    public void onPointerEvent(MotionEvent event) {
        // The mask strips the pointer index bits so pointer-down and pointer-up match the
        // constants; the second finger is always read at index 1.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event.getX(1), event.getY(1));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onUp(event, true);
                break;
            case MotionEvent.ACTION_MOVE:
                onMoveAt(event.getX(1), event.getY(1));
                break;
        }
    }

    /**
     * Resets the rotation origin before draw mode starts, so a new gesture never rotates by the
     * distance from where the last gesture ended.
     */
    public final void onDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        lastX = x;
        lastY = y;
        this.view.entryDrawMode();
        if (!rotating) {
            // pen phase: 0 down, 1 move, 2 up
            RenderLib.penDrawing3D(0, x, y);
        }
    }

    public void onMoveAt(float x, float y) {
        if (rotating) {
            RenderLib.rotate3D(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
        } else {
            RenderLib.penDrawing3D(1, x, y);
        }
    }

    public void onPointerDown(float x, float y) {
        lastX = x;
        lastY = y;
        this.view.entryDrawMode();
        if (!rotating) {
            RenderLib.penDrawing3D(0, x, y);
        }
    }

    /**
     * Coordinates always come from pointer 0. On a pointer-up with action index 0, the first
     * finger lifted and a stroke is ended there. On any other pointer-up while rotating, the
     * origin moves to pointer 0, so the next rotate3D step starts from the remaining finger. A
     * final up always returns the view to ready mode and calls upFinger.
     */
    public void onUp(MotionEvent event, boolean pointerDown) {
        float x = event.getX(0);
        float y = event.getY(0);
        if (pointerDown) {
            if (event.getActionIndex() == 0) {
                if (!rotating) {
                    view.entryWaitMode();
                    RenderLib.penDrawing3D(2, x, y);
                    RenderLib.upFinger();
                }
            } else if (rotating) {
                lastX = x;
                lastY = y;
            }
        } else {
            view.entryReadyMode();
            if (rotating) {
                setRotating(false);
            } else {
                RenderLib.penDrawing3D(2, x, y);
            }

            RenderLib.upFinger();
        }

    }
}
