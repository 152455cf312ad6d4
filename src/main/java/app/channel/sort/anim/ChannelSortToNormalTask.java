/*
 * Runnable that starts a channel move animation. It reads the window position of the last visible
 * child in mSelectedGridView as the end point. It passes the start and end points and the bean to
 * activity.moveAnim with mNormalGridView as the grid, then marks position for removal in
 * mNormalAdapter.
 */
package app.channel.sort.anim;

import android.view.View;
import android.widget.ImageView;

import com.lanberix.huabar.new_version.model.HomeTabsBean;
import com.lanberix.huabar.new_version.view.widgets.sort.edit.ChannelSortActivity;

public class ChannelSortToNormalTask implements Runnable {
    public final ChannelSortActivity activity;
    public final ImageView view;
    public final int[] startLocation;
    public final HomeTabsBean bean;
    public final int position;

    public ChannelSortToNormalTask(ChannelSortActivity activity, ImageView view, int[] startLocation, HomeTabsBean bean, int position) {
        this.activity = activity;
        this.view = view;
        this.startLocation = startLocation;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void run() {
        // Any exception is swallowed, such as a null child when getChildAt gets a position outside
        // the shown children, so both the animation and setRemove are skipped.
        try {
            int[] location = new int[2];
            // 获取最后一个元素的view
            View target = activity.mSelectedGridView.getChildAt(activity.mSelectedGridView.getLastVisiblePosition());
            target.getLocationInWindow(location);
            activity.moveAnim(view, startLocation, location, bean, activity.mNormalGridView);
            activity.mNormalAdapter.setRemove(position);
        } catch (Exception ignored) {
        }
    }
}
