/*
 * Reports the wheel's current position and item to an OnItemPickListener when run.
 */
package app.wheel.task;

import com.lanberix.huabar.new_version.view.pickers.listeners.OnItemPickListener;
import com.lanberix.huabar.new_version.view.pickers.widget.WheelView;

public final class WheelItemPickRunnable implements Runnable {
    public final WheelView wheel;
    public OnItemPickListener listener;

    public WheelItemPickRunnable(WheelView wheel, OnItemPickListener listener) {
        this.wheel = wheel;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Both values are read when the runnable runs, not when it is built, and listener must be
        // non-null.
        this.listener.onItemPicked(this.wheel.getCurrentPosition(), this.wheel.getCurrentItem()); // 拿到数据传递出去
    }
}
