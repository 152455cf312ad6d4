package com.lanberix.huabar.pulltorefresh.lang;

import android.annotation.TargetApi;
import android.widget.Scroller;

/**
 * Calls Scroller methods available on Ice Cream Sandwich and up.
 */
class ScrollerCompatIcs {
	/**
	 * getCurrVelocity exists only from API 14; callers must check the version first.
	 */
	@TargetApi(14)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
