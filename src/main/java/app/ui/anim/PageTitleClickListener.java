/*
 * Moves the note-selection activity's pager to the position stored for the tapped title.
 */
package app.ui.anim;

import android.view.View;

public class PageTitleClickListener implements View.OnClickListener {
    public final ColorPagerAdapter owner;
    public final int position;

    public PageTitleClickListener(ColorPagerAdapter o,int p) {
        owner = o;
        position = p;
    }

    @Override
    public void onClick(View v) {
        owner.activity.viewpager_root.setCurrentItem(position);
    }
}
