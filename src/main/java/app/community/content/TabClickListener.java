/*
 * Handles a click on one community tab, fixed to its index. An ordinary tab switches the pager
 * without animation. The area tab switches to itself on the first tap and opens the province
 * picker when tapped while already selected.
 */
package app.community.content;

import android.view.View;

import app.util.AppLogger;

public class TabClickListener implements View.OnClickListener {
    public final CommunityTabAdapter tabAdapter;

    public final int index;

    public TabClickListener(CommunityTabAdapter tabAdapter, int index) {
        this.tabAdapter = tabAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Each click's index is logged under the tag "COMPLEX_UNIT_SP".
        AppLogger.logError("COMPLEX_UNIT_SP", "onClick index: " + index);
        // Class id 111 is the area tab: tapping it while selected opens the province picker
        if (tabAdapter.fragment.mTabs.get(index).getClassId() != 111) {
            tabAdapter.fragment.mForumPager.setCurrentItem(index, false);
        } else {
            if (tabAdapter.fragment.mForumPager.getCurrentItem() == index) {
                tabAdapter.fragment.showProvincePop();
            } else {
                tabAdapter.fragment.mForumPager.setCurrentItem(index, false);
            }
        }
    }
}
