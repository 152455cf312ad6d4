/*
 * Deferred task that scrolls a wheel list to a fixed position and then refreshes its current
 * position, in that order, when run.
 */
package picker.handler;

import com.lanberix.huabar.new_version.view.pickers.widget.WheelListView;

public class WheelScrollRunnable implements Runnable {

    public final int position;
    public final WheelListView wheelListView;

    public WheelScrollRunnable(WheelListView view, int position) {
        this.wheelListView = view;
        this.position = position;
    }

    @Override
    public void run() {
        wheelListView.scrollToPosition(position);
        wheelListView.refreshCurrentPosition();
    }
}
