/*
 * Turns a fling gesture into a vertical fling on the scroller held by WheelScroller, then posts
 * the next message with code 0. onScroll returns true and does nothing else.
 */
package app.ui.wheel.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanberix.huabar.new_version.view.date_picker.widget.view.WheelScroller;

/**
 * onFling手势监听器
 */
public class WheelFlingListener  extends GestureDetector.SimpleOnGestureListener {

    public final WheelScroller scroller;

    public WheelFlingListener(WheelScroller scroller) {
        super();
        this.scroller = scroller;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // The last Y is reset to 0 so that the fling starts from position 0.
        WheelScroller.setLastY(scroller, 0);
        // The velocity is negated, so a downward fling (positive velocityY) moves toward lower Y.
        // The bounds of ±Integer.MAX_VALUE let the fling run without clamping.
        WheelScroller.getScroller(scroller).fling(0, WheelScroller.getLastY(scroller), 0,
                (int) -velocityY, 0, 0,
                -Integer.MAX_VALUE, Integer.MAX_VALUE);
        WheelScroller.setNextMessage(scroller, 0);
        return true;
    }
}
