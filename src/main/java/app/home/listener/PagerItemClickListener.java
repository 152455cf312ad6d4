/*
 * Click handler for one tab title that jumps the home pager straight to its stored index with
 * smooth scrolling turned off.
 */
package app.home.listener;

import android.view.View;

public class PagerItemClickListener implements View.OnClickListener
{

    public final HomeIndicatorAdapter parent;
    public final int position;

    public PagerItemClickListener( HomeIndicatorAdapter homeIndicatorAdapter, int index )
    {
        this.parent = homeIndicatorAdapter;
        this.position = index;
    }

    @Override
    public void onClick( View v )
    {
        parent.fragment.mHomePager.setCurrentItem( position, false );
    }
}
