/*
 * Animator listener that, on each frame, passes the animated integer value, a fixed index and the
 * fraction of play time elapsed to the ScrollPickerView's computeScroll.
 */
package app.recommend.scroll;

import android.animation.ValueAnimator;

import com.lanberix.huabar.view.horizontalscroll.ScrollPickerView;

public class ScrollAnimUpdate implements ValueAnimator.AnimatorUpdateListener {
	public final ScrollPickerView view;
	public final int index;

	public ScrollAnimUpdate(ScrollPickerView view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator value) {
		// Progress is elapsed time over duration, so 150 ms into a 300 ms animation gives 0.5; the
		// float multiply avoids integer division.
		float progress = value.getCurrentPlayTime() * 1.0f / value.getDuration();
		view.computeScroll((Integer) value.getAnimatedValue(), index, progress);
	}
}
