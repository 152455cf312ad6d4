/*
 * Main-thread step that replaces the backup fragment's draft list with a new result and refreshes
 * the UI state that depends on it.
 */
package app.draft.callback;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.base.BaseDataFragment;

import java.util.List;

public class BackupDraftsRunnable implements Runnable {
    public final BackupDraftsResultCallback callback;
    public final List drafts;

    public BackupDraftsRunnable(BackupDraftsResultCallback callback, List drafts) {
        this.callback = callback;
        this.drafts = drafts;
    }

    @Override
    public void run() {
        // Clearing first means a null or empty result leaves the list empty instead of keeping
        // stale drafts.
        callback.fragment.mDraftList.clear();
        if (!AppUtils.isCollectionEmpty(drafts)) {
            callback.fragment.mDraftList.addAll(drafts);
        }

        // A missing adapter means this is the first load, so the fragment moves to its success
        // state. Otherwise the adapter is refreshed and an active check-all is applied again to
        // cover the new items.
        if (callback.fragment.mAdapter == null) {
            callback.fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
        } else {
            callback.fragment.mAdapter.notifyDataSetChanged();
            if (callback.fragment.isCheckAll) {
                callback.fragment.onCheckAllClicked(true);
            }
        }
        callback.fragment.onOperateStateChanged();
        if (callback.fragment.mDraftActivity != null) {
            // The draft activity's backup count follows the list size after the update.
            callback.fragment.mDraftActivity.setSystemBackupCount(callback.fragment.mDraftList.size());
        }
    }
}
