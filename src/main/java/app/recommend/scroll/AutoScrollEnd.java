/*
 * Animation listener that clears the ScrollPickerView's mIsAutoScrolling flag when its animation
 * ends, so the view no longer treats an automatic scroll as running.
 */
package app.recommend.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lanberix.huabar.view.horizontalscroll.ScrollPickerView;

public class AutoScrollEnd extends AnimatorListenerAdapter {
	public final ScrollPickerView view;

	public AutoScrollEnd(ScrollPickerView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		view.mIsAutoScrolling = false;
	}
}
