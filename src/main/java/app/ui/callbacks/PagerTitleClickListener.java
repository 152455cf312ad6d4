/*
 * Switches the activity's view pager to the clicked tab's page, using the position captured when
 * the title view was built.
 */
package app.ui.callbacks;

import android.view.View;

public class PagerTitleClickListener implements View.OnClickListener {
    public final PagerTitleAdapter adapter;
    public final int position;

    public PagerTitleClickListener(PagerTitleAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.mViewPager.setCurrentItem(position);
    }
}
