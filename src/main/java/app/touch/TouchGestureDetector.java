/*
 * Classifies raw MotionEvents into drawing, two-finger transform, quick multi-finger taps and
 * long-press color picking, and forwards each to an IDrawEventListener. dispatchEvent drives a
 * state field. DOWN buffers events in history until the gesture is decided, SCROLL streams
 * one-finger events as draw events, and CANCEL streams multi-finger events as transforms. MOVE
 * waits for a new finger, HOLD and FLING route everything to color picking, and IDLE ignores input
 * until the final ACTION_UP. A main-looper Handler runs the long-press task, so finishTap may run
 * between two events. Recycled points go from history to pool and are refilled by obtainPoint, so
 * no point may be kept after recycleHistory.
 */
package app.touch;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanberix.openglnew.view.drawevent.IDrawEventListener;

import java.util.Iterator;
import java.util.LinkedList;

public class TouchGestureDetector {
    public final int MULTI_ONE = 1;
    public final int MULTI_TWO = 2;
    public final int MULTI_THREE = 3;
    /**
     * This is a per-axis jump between the last two history entries, for either of the first two
     * pointers. It lets a two-finger move end the quick-tap wait.
     */
    public final int MOVE_THRESHOLD_LARGE = 12;

    public final int STATE_IDLE = -1;
    public final int STATE_DOWN = 0;
    public final int STATE_MOVE = 1;
    public final int STATE_SCROLL = 2;
    public final int STATE_FLING = 3;
    public final int STATE_HOLD = 4;
    public final int STATE_CANCEL = 5;
    /**
     * This is the per-axis distance from the first to the last history point that turns a
     * one-finger press into a stroke.
     */
    public final int MOVE_THRESHOLD_SMALL = 8;
    /**
     * This is the window after ACTION_DOWN in which moves are held back so that a multi-finger tap
     * can be recognised.
     */
    public final int MULTI_TAP_MS = 100;
    public final int LONG_PRESS_MS = 500;
    /**
     * Holds the events of the gesture being decided or streamed. They move to pool at each new
     * ACTION_DOWN, when a gesture is decided and after each transform event.
     */
    public final LinkedList<TouchPoint> history = new LinkedList<TouchPoint>();
    public final LinkedList<TouchPoint> pool = new LinkedList<TouchPoint>();
    public int state;
    public IDrawEventListener listener;
    /**
     * Largest pointer count seen since the last ACTION_DOWN.
     */
    public int pointerMax = 0;
    public Handler handler;
    public LongPressRunnable longPressTask;
    public long pressStartTime;

    public TouchGestureDetector(IDrawEventListener listener) {
        // Starts in DOWN, the state that waits for a gesture to be decided.
        state = STATE_DOWN;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    public void enterIdleState() {
        state = STATE_IDLE;
    }

    public void enterHoldState() {
        state = STATE_HOLD;
    }

    public void enterScrollState() {
        state = STATE_SCROLL;
    }

    public void enterFlingState() {
        state = STATE_FLING;
    }

    public void enterDownState() {
        state = STATE_DOWN;
    }

    public void enterMoveState() {
        state = STATE_MOVE;
    }

    public void enterCancelState() {
        state = STATE_CANCEL;
    }

    /**
     * This is the long-press result. It acts only if the gesture is still undecided and never had
     * a second finger. The last recorded point is then replayed as a pick-color down, and HOLD
     * sends later events to pickColorAt until ACTION_UP.
     */
    public final void finishTap() {
        if (isDown() && pointerMax == MULTI_ONE) {
            enterHoldState();
            TouchPoint event = history.getLast();
            if (event == null) return;
            event.setAction(MotionEvent.ACTION_DOWN);
            pickColorAt(event);
            recycleHistory();
        }
    }

    /**
     * Relabels the last event for onTranslateAndScale. A pointer index of 0 or 1 going down or up
     * starts or ends the two-point transform, while a third or later pointer only counts as a
     * move. Lifting one of the first two fingers enters MOVE, so nothing is forwarded until
     * another finger goes down. ACTION_UP returns to DOWN with no callback.
     */
    public final void fireTransform() {
        TouchPoint event = history.getLast();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                listener.onTranslateAndScale(event);
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                enterDownState();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getActionIndex() > MULTI_ONE) {
                    event.setAction(MotionEvent.ACTION_MOVE);
                } else {
                    event.setAction(MotionEvent.ACTION_DOWN);
                }
                listener.onTranslateAndScale(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionIndex() > MULTI_ONE) {
                    event.setAction(MotionEvent.ACTION_MOVE);
                } else {
                    event.setAction(MotionEvent.ACTION_UP);
                    enterMoveState();
                }
                listener.onTranslateAndScale(event);
                break;
            default:
        }
    }

    public final void fireDraw() {
        if (!listener.isEnableDrawing()) {
            return;
        }
        TouchPoint event = history.getLast();
        // If the first pointer lifts while others stay, the stroke ends as an up and IDLE is
        // entered, so the remaining fingers cannot draw.
        if (event.getAction() == MotionEvent.ACTION_POINTER_UP
                && event.getActionIndex() == 0) {
            event.setAction(MotionEvent.ACTION_UP);
            enterIdleState();
        }
        listener.onDrawEvent(event);
    }

    /**
     * Replays the buffered points so that a stroke or tap decided late still starts at its first
     * touch.
     */
    public final void redrawHistory() {
        if (!listener.isEnableDrawing()) {
            return;
        }
        for (TouchPoint event : history) {
            listener.onDrawEvent(event);
        }
    }

    public final void fireDoubleTap() {
        listener.onDoubleSingleTap();
    }

    public final void fireTripleTap() {
        listener.onTripleSingleTap();
    }

    public final void recycleHistory() {
        Iterator<TouchPoint> iterator = history.iterator();
        while (iterator.hasNext()) {
            TouchPoint event = iterator.next();
            iterator.remove();
            pool.add(event);
        }
    }

    public final boolean hasMovedFromStart() {
        if (history.size() < MULTI_TWO) {
            return false;
        }
        TouchPoint first = history.getFirst();
        TouchPoint last = history.getLast();
        // The check is per axis, not Euclidean: a first point of (10,10) and a last point of
        // (18,12) differ by 8 in x, which counts as moved.
        boolean moving = (Math.abs(first.getX0() - last.getX0()) >= MOVE_THRESHOLD_SMALL || Math.abs(first.getY0() - last.getY0()) >= MOVE_THRESHOLD_SMALL);
        return moving;
    }

    public final boolean hasJumped() {
        if (history.size() < MULTI_TWO) {
            return false;
        }
        int size = history.size();
        // Only the last two entries are compared, so a slow drift never counts as a jump.
        TouchPoint p1 = history.get(size - 2);
        TouchPoint p2 = history.get(size - 1);
        boolean jumped = Math.abs(p2.getX0() - p1.getX0()) >= MOVE_THRESHOLD_LARGE || Math.abs(p2.getY0() - p1
                .getY0()) >= MOVE_THRESHOLD_LARGE || Math.abs(p2.getX1() - p1.getX1()) >= MOVE_THRESHOLD_LARGE
                || Math.abs(p2.getY1() - p1.getY1()) >= MOVE_THRESHOLD_LARGE;
        return jumped;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isScrolling() {
        return state == STATE_SCROLL;
    }

    public boolean isDown() {
        return state == STATE_DOWN;
    }

    public boolean isHold() {
        return state == STATE_HOLD;
    }

    public boolean isFling() {
        return state == STATE_FLING;
    }

    public boolean isMoving() {
        return state == STATE_MOVE;
    }

    public boolean isCancelled() {
        return state == STATE_CANCEL;
    }

    public final TouchPoint obtainRecycled() {
        if (pool.isEmpty()) return null;
        return pool.removeFirst();
    }

    public final TouchPoint obtainPoint(MotionEvent event) {
        if (event == null) return null;
        TouchPoint point = obtainRecycled();
        // A pooled point is refilled in place, so its old values are overwritten.
        return point == null ? new TouchPoint(event) : point.update(event);
    }

    public void onEvent(MotionEvent event) {
        if (event == null) return;
        dispatchEvent(event);
    }

    public final void recordEvent(MotionEvent event) {
        if (event == null) return;
        TouchPoint event2 = obtainPoint(event);
        history.add(event2);
    }

    public static void finishTapOf(TouchGestureDetector detector) {
        detector.finishTap();
    }

    public final void handleDownState(MotionEvent event) {
        int action = event.getActionMasked();
        boolean quickMultiTap;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int pointerCount = event.getPointerCount();
                // During the quick-tap window, moves are held back. The exception is a two-finger
                // move whose points jump by 12 or more, which is taken as a transform.
                quickMultiTap = isQuickMultiTap();
                if (pointerCount < MULTI_TWO) {
                    if (quickMultiTap) return;
                } else if (pointerCount == MULTI_TWO) {
                    if (!hasJumped() && quickMultiTap) return;
                } else {
                    if (quickMultiTap) return;
                }
                // One finger that has moved 8 or more becomes a stroke: the long press is
                // cancelled and history is replayed as draw events before streaming starts. More
                // fingers become a transform, with the latest move relabelled POINTER_DOWN so that
                // fireTransform starts it as a down.
                if (pointerMax == MULTI_ONE) {
                    if (hasMovedFromStart()) {
                        cancelPending(longPressTask);
                        enterScrollState();
                        redrawHistory();
                        recycleHistory();
                    }
                } else {
                    history.getLast().setAction(MotionEvent.ACTION_POINTER_DOWN);
                    enterCancelState();
                    fireTransform();
                    recycleHistory();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                scheduleLongPress();
                break;
            case MotionEvent.ACTION_UP:
                cancelPending(longPressTask);
                // A lift within 100 ms of the press counts as a double or triple tap, going by the
                // most fingers seen. A one-finger lift still in DOWN draws its history as a tap.
                if (pointerMax == MULTI_TWO) {
                    if (isQuickMultiTap()) fireDoubleTap();
                } else if (pointerMax == MULTI_THREE) {
                    if (isQuickMultiTap()) fireTripleTap();
                } else if (pointerMax == MULTI_ONE) {
                    redrawHistory();
                }
                enterDownState();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                cancelPending(longPressTask);
                break;
        }
    }

    /**
     * On ACTION_DOWN a new gesture starts: the state goes back to DOWN, the press time is stamped
     * and history is recycled. Every event then raises pointerMax to its pointer count.
     */
    public final void handleDown(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                enterDownState();
                pressStartTime = SystemClock.uptimeMillis();
                pointerMax = pointerCount;
                recycleHistory();
                break;
        }
        pointerMax = Math.max(pointerCount, pointerMax);
    }

    public final void handleSecondDown(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                enterCancelState();
                break;
        }
    }

    /**
     * In IDLE, only the final ACTION_UP returns the detector to DOWN.
     */
    public final void handleUp(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
                enterDownState();
                break;
        }
    }

    /**
     * Order matters here. handleDown runs before recordEvent so that a new ACTION_DOWN recycles
     * the old history and not the new point. A state change made in handleSecondDown is also acted
     * on in the same call.
     */
    public final void dispatchEvent(MotionEvent event) {
        if (listener == null) {
            return;
        }

        if (isFling() || isHold()) {
            // Picking events are not added to history.
            pickColorAt(obtainPoint(event));
            return;
        }

        if (isIdle()) {
            handleUp(event);
            return;
        }

        handleDown(event);
        recordEvent(event);

        if (isDown()) {
            handleDownState(event);
            return;
        }

        if (isMoving()) {
            handleSecondDown(event);
        }
        if (isCancelled()) {
            fireTransform();
            recycleHistory();
            return;
        }

        if (isScrolling()) {
            fireDraw();
        }
    }

    public final void pickColorAt(TouchPoint event) {
        if (event == null) return;
        // Extra fingers going up or down are reported as moves, and ACTION_UP ends a long-press
        // pick and returns to DOWN.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                event.setAction(MotionEvent.ACTION_MOVE);
                break;
            case MotionEvent.ACTION_UP:
                if (isHold()) {
                    enterDownState();
                }
                break;
        }
        listener.onPickColor(event);
    }

    public final boolean isQuickMultiTap() {
        if (!listener.isMultiPointerTapEnable()) return false;
        // A press at 1000 ms checked at 1080 ms gives 80, which is no more than 100, so the tap is
        // quick.
        return (SystemClock.uptimeMillis() - pressStartTime) <= MULTI_TAP_MS;
    }

    public final void scheduleLongPress() {
        if (!listener.isLongPressPickColorEnable()) return;
        // One runnable is reused, and removing it before posting keeps at most one long press
        // pending.
        if (longPressTask == null) {
            longPressTask = new LongPressRunnable(this);
        } else {
            handler.removeCallbacks(longPressTask);
        }
        handler.postDelayed(longPressTask, LONG_PRESS_MS);
    }

    public final void cancelPending(Runnable runnable) {
        if (runnable == null) return;
        handler.removeCallbacks(runnable);
    }

    public void reset() {
        // With listener set to null, dispatchEvent ignores all later events.
        this.listener = null;
        history.clear();
        pool.clear();
        if (longPressTask != null) {
            // Detaching makes the task do nothing even if it still runs after this.
            longPressTask.detach();
            handler.removeCallbacks(longPressTask);
        }
        longPressTask = null;
    }

    private static class LongPressRunnable implements Runnable {
        public TouchGestureDetector detector;

        public LongPressRunnable(TouchGestureDetector detector) {
            this.detector = detector;
        }

        public void detach() {
            detector = null;
        }

        @Override
        public void run() {
            if (detector == null) return;
            finishTapOf(detector);
        }
    }
}
