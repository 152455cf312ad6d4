/*
 * Animation-end listener for a ScrollPickerView. It clears mIsAutoScrolling and then sets
 * mDisallowTouch to the value fixed at construction, so an automatic scroll can finish with touch
 * either locked or unlocked.
 */
package app.recommend.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lanberix.huabar.view.horizontalscroll.ScrollPickerView;

public class AutoScrollEndLock extends AnimatorListenerAdapter {
	public final ScrollPickerView view;
	public final boolean disallowTouch;

	public AutoScrollEndLock(ScrollPickerView view, boolean disallowTouch) {
		this.view = view;
		this.disallowTouch = disallowTouch;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		view.mIsAutoScrolling = false;
		view.mDisallowTouch = disallowTouch;
	}
}
