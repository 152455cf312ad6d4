/*
 * Finishes a channel move animation between two grids in ChannelSortActivity. On start it sets the
 * activity's isMove flag. On end it removes the floating view from its parent group, reveals the
 * item in the destination adapter and drops the pending item from the source adapter, then clears
 * isMove.
 */
package app.channel.sort.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.lanberix.huabar.new_version.view.widgets.sort.edit.ChannelSortActivity;
import com.lanberix.huabar.new_version.view.widgets.sort.view.DragGrid;

public class ChannelSortAnimationListener implements Animation.AnimationListener {
    public final ChannelSortActivity activity;
    public final ViewGroup group;
    public final View view;
    public final GridView gridView;

    public ChannelSortAnimationListener(ChannelSortActivity activity, ViewGroup group, View view, GridView gridView) {
        this.activity = activity;
        this.group = group;
        this.view = view;
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.isMove = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        group.removeView(view);
        // When the target grid is a DragGrid, mNormalAdapter is made visible and mSelectedAdapter
        // loses its item; any other GridView gets the mirror case.
        if (gridView instanceof DragGrid) {
            activity.mNormalAdapter.setVisible(true);
            activity.mNormalAdapter.notifyDataSetChanged();
            activity.mSelectedAdapter.remove();
        } else {
            activity.mSelectedAdapter.setVisible(true);
            activity.mSelectedAdapter.notifyDataSetChanged();
            activity.mNormalAdapter.remove();
        }
        activity.isMove = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
