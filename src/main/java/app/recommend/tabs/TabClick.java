/*
 * Click listener for a single tab that switches the indicator's pager to the tab position fixed
 * when the listener was created.
 */
package app.recommend.tabs;

import android.view.View;

import com.lanberix.huabar.view.pageindicator.TabPageIndicator;

public class TabClick implements View.OnClickListener {
	public final TabPageIndicator indicator;
	public final int position;

	public TabClick(TabPageIndicator indicator, int position) {
		this.indicator = indicator;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		indicator.pager.setCurrentItem(position);
	}
}
