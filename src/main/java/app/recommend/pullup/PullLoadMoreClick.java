/*
 * Click listener that starts loading more items in the PullUpListView, unless the view's
 * mIsLockLoadMore flag is set, in which case the click is dropped.
 */
package app.recommend.pullup;

import android.view.View;

import com.lanberix.huabar.view.pullulistview.PullUpListView;

public class PullLoadMoreClick implements View.OnClickListener {
	public final PullUpListView view;

	public PullLoadMoreClick(PullUpListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		if (this.view.mIsLockLoadMore) {
			return;
		}
		this.view.startLoadMore();
	}
}
