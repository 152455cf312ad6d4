/*
 * Handles a click on one tab title by moving the owner activity's ViewPager to the stored
 * position, with smooth scrolling turned off.
 */
package app.store.tools;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final ToolsTabPagerAdapter owner;
    public final int position;

    public TabClickListener(ToolsTabPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.activity.mViewPager.setCurrentItem(position, false);
    }
}
