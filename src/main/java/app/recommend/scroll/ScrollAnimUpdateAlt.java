/*
 * Per-frame animator listener that gives the ScrollPickerView's computeScroll the current animated
 * integer, the index fixed at construction and the elapsed share of the duration.
 */
package app.recommend.scroll;

import android.animation.ValueAnimator;

import com.lanberix.huabar.view.horizontalscroll.ScrollPickerView;

public class ScrollAnimUpdateAlt implements ValueAnimator.AnimatorUpdateListener {
	public final ScrollPickerView view;
	public final int index;

	public ScrollAnimUpdateAlt(ScrollPickerView view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator value) {
		// Multiplying by 1.0f makes the division float, so 100 ms of a 400 ms run yields 0.25
		// rather than 0.
		float progress = value.getCurrentPlayTime() * 1.0f / value.getDuration();
		view.computeScroll((Integer) value.getAnimatedValue(), index, progress);
	}
}
