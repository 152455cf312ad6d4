/*
 * Reusable snapshot of a MotionEvent: masked action, pointer count, action index, and position and
 * pressure for pointer indices 0 to 2. update refills an existing instance, which is how the
 * detector's pool reuses points. setAction lets the detector relabel an event before forwarding
 * it.
 */
package app.touch;

import android.view.MotionEvent;

public class TouchPoint {

    public int action;
    public int pointerCount;
    public int actionIndex;
    public float x0, y0;
    public float pressure0;
    public float x1, y1;
    public float pressure1;
    public float x2, y2;
    public float pressure2;

    public TouchPoint(MotionEvent event) {
        update(event);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public float getPressure0() {
        return pressure0;
    }

    public float getX0() {
        return x0;
    }

    public float getX1() {
        return x1;
    }

    public float getY0() {
        return y0;
    }

    public float getY1() {
        return y1;
    }

    public final void reset() {
        // Clears positions so that pointer slots not filled by readPointers read 0.
        x0 = x1 = x2 = 0;
        y0 = y1 = y2 = 0;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public final void readPointers(MotionEvent e) {
        // Reads by pointer index within the event and keeps at most three pointers.
        if (pointerCount >= 1) {
            x0 = e.getX(0);
            y0 = e.getY(0);
            pressure0 = e.getPressure(0);
        }
        if (pointerCount >= 2) {
            x1 = e.getX(1);
            y1 = e.getY(1);
            pressure1 = e.getPressure(1);
        }
        if (pointerCount >= 3) {
            x2 = e.getX(2);
            y2 = e.getY(2);
            pressure2 = e.getPressure(2);
        }
    }

    public TouchPoint update(MotionEvent event) {
        // Returns null for a null event and this otherwise, so the detector can allocate or refill
        // a point in one expression.
        if (event == null) return null;
        reset();
        action = event.getActionMasked();
        pointerCount = event.getPointerCount();
        actionIndex = event.getActionIndex();
        readPointers(event);
        return this;
    }

}
