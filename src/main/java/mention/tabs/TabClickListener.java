/*
 * Holds a tab index and, on click, moves the activity's view pager, reached through the adapter,
 * to that page.
 */
package mention.tabs;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final ContactTabAdapter tabAdapter;
    public final int position;

    public TabClickListener(ContactTabAdapter tabAdapter, int position) {
        this.tabAdapter = tabAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        tabAdapter.activity.mViewPager.setCurrentItem(position);
    }

}
