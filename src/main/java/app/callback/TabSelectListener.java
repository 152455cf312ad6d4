/*
 * Switches the draft screen's view pager to the tab index fixed when this listener was created for
 * that tab title.
 */
package app.callback;

import android.view.View;

public class TabSelectListener implements View.OnClickListener {
    public final DraftTitleAdapter owner;
    public final int index;

    public TabSelectListener(DraftTitleAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }


    @Override
    public void onClick(View v) {
        owner.activity.mViewPager.setCurrentItem(index);
    }
}
