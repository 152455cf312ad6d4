/*
 * Appends another page of drafts to the fragment's list after a load. The swipe indicator is
 * stopped on success and on failure alike.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.DraftFragment;

import java.util.ArrayList;

import app.util.UiUtils;
import app.util2.AppHelper;

public class DraftLoadCallback implements ResultCallback {
	public final DraftFragment fragment;

	public DraftLoadCallback(DraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result, String requestUrl) {
		// Skips all UI work once the fragment is marked destroyed.
		if (fragment.isDestroyed)
			return;
		fragment.finishSwipe(fragment.mSwipeLayout);
		if ((result != null && result instanceof ArrayList)) {
			@SuppressWarnings("unchecked")
			ArrayList deraftList = (ArrayList) result;
			fragment.draftList.addAll(deraftList);
			// An empty page means nothing more to load, so only a toast is shown.
			if (AppHelper.isListEmpty(deraftList)) {
				UiUtils.showShortToastRes(R.string.no_more_data);
			} else {
				fragment.lockNote();
				// The inserted range starts at the old size: 10 drafts plus 5 new ones gives start
				// 10 and count 5.
				fragment.draftAdapter.notifyItemRangeInserted(fragment.draftList.size() - deraftList.size(), deraftList.size());
			}
		}
	}

	@Override
	public void onFailure(Object errorEntity, String requestUrl) {
		if (fragment.isDestroyed)
			return;
		fragment.finishSwipe(fragment.mSwipeLayout);
		UiUtils.showNetworkErrorToast();

	}
}
