/*
 * Replaces the LocalDraftFragment's draft list with the given drafts and updates the view. If
 * there is no adapter yet it sets the SUCCESS load result; otherwise it refreshes the adapter.
 * Then it ends the swipe, reports the operate state and the new count.
 */
package app.draft.callback;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;

import java.util.List;

public class LocalDraftListUpdater implements Runnable {
    public final LocalDraftFragment fragment;
    public final List drafts;

    public LocalDraftListUpdater(LocalDraftFragment fragment, List drafts) {
        this.fragment = fragment;
        this.drafts = drafts;
    }

    @Override
    public void run() {
        fragment.mDraftList.clear();
        // A null or empty input leaves the list cleared, so the screen shows no drafts.
        if (!AppUtils.isCollectionEmpty(drafts)) {
            fragment.mDraftList.addAll(drafts);
        }
        // With no adapter yet, SUCCESS is set even when the list is empty.
        if (fragment.mAdapter == null) {
            fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
        } else {
            fragment.mAdapter.notifyDataSetChanged();
        }
        fragment.finishSwipe(fragment.mSwipeLayout);
        fragment.onOperateStateChanged();
        // The count is taken after the list is replaced, so the activity gets the new size.
        if (fragment.mDraftActivity != null) {
            fragment.mDraftActivity.setLocalDraftCount(fragment.mDraftList.size());
        }
    }
}
