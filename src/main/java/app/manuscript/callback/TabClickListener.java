/*
 * When a tab title is tapped, switches the activity's view pager to the stored index without a
 * scroll animation.
 */
package app.manuscript.callback;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final TabNavigatorAdapter owner;
    public final int index;

    public TabClickListener(TabNavigatorAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        owner.activity.mViewPager.setCurrentItem(index, false);
    }
}
