/*
 * Ends the swipe refresh, marks the fragment's load as successful, and then has the fragment check
 * that result.
 */
package app.callback;

import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.ui.DraftFragment;

public class DraftLoadRunnable implements Runnable {
	public final DraftFragment fragment;

	public DraftLoadRunnable(DraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.finishSwipe(fragment.mSwipeLayout);
		fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
		fragment.checkLoadResult();
	}
}
