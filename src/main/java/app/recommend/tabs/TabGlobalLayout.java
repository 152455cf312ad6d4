/*
 * One-shot layout listener that brings a TabPageIndicator into line with its pager after layout.
 * It unregisters itself first, then records the pager's current item as currentPosition and
 * scrolls to that tab.
 */
package app.recommend.tabs;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.lanberix.huabar.view.pageindicator.TabPageIndicator;

@SuppressWarnings("deprecation")
public class TabGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {
	public final TabPageIndicator indicator;

	public TabGlobalLayout(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Below API 16 the older removal method is used, because removeOnGlobalLayoutListener does
		// not exist there.
		if (Build.VERSION.SDK_INT < 16) {
			indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		// This runs after layout, so the tabs already have sizes when scrollToChild uses them.
		indicator.currentPosition = indicator.pager.getCurrentItem();
		indicator.scrollToChild(indicator.currentPosition, 0);
	}
}
