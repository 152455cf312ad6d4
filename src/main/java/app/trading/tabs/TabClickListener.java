/*
 * Moves the trading activity's ViewPager to the tapped tab. The tab's index is fixed when
 * TradingPagerAdapter creates its title view.
 */
package app.trading.tabs;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final TradingPagerAdapter owner;
    public final int index;

    public TabClickListener(TradingPagerAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        owner.activity.mViewPager.setCurrentItem(index);
    }
}
