/*
 * Runnable that dismisses a PopupWindow. It does nothing once the activity is marked destroyed,
 * when the window is null, or when the window is not showing.
 */
package app.channel.sort.anim;

import android.widget.PopupWindow;

import com.lanberix.huabar.new_version.view.widgets.sort.edit.ChannelSortActivity;

public class ChannelSortDismissTask implements Runnable {
    public final ChannelSortActivity activity;
    public final PopupWindow window;

    public ChannelSortDismissTask(ChannelSortActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void run() {
        if (activity.isDestroyed) return;
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
