/*
 * One-shot layout listener that copies the measured height of the header content into the
 * PullUpListView's mHeaderViewHeight once layout has run.
 */
package app.recommend.pullup;

import android.view.ViewTreeObserver;

import com.lanberix.huabar.view.pullulistview.PullUpListView;

public class PullHeightLayout implements ViewTreeObserver.OnGlobalLayoutListener {
	public final PullUpListView view;

	public PullHeightLayout(PullUpListView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		view.mHeaderViewHeight = view.mHeaderViewContent.getHeight();
		// Unregistering here keeps later layout passes from running this again.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
