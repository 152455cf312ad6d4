/*
 * Gesture callback that turns a fling into a wheel scroll: only the vertical fling velocity is
 * passed to the wheel, and the fling is always reported as consumed.
 */
package picker.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanberix.huabar.new_version.view.pickers.widget.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public WheelFlingListener(WheelView view) {
        this.wheelView = view;
    }

    @Override
    public final boolean onFling(MotionEvent pEvent1, MotionEvent pEvent2, float velocityX, float velocityY) {
        this.wheelView.scrollBy(velocityY);
        return true;
    }
}
