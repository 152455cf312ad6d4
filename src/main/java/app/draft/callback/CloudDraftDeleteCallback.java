/*
 * Handles the server's answer to deleting cloud drafts for a BaseCloudDraftFragment. On failure it
 * closes the loading dialog and shows a data-error toast. On success it removes the deleted drafts
 * from the fragment's list, re-locks drafts, refreshes the adapter and reports the changed operate
 * state.
 */
package app.draft.callback;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.main.draw.fragment.BaseCloudDraftFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

public class CloudDraftDeleteCallback implements ResultCallback {
    public final BaseCloudDraftFragment fragment;
    /**
     * Drafts sent for deletion; on success they are removed from mDraftList by equality through
     * removeAll.
     */
    public final List deletedDrafts;

    public CloudDraftDeleteCallback(BaseCloudDraftFragment fragment, List deletedDrafts) {
        this.fragment = fragment;
        this.deletedDrafts = deletedDrafts;
    }

    @Override
    public void onFailure(Object data, String errorMsg) {
        if (fragment.isDestroyed) return;
        fragment.dismissLoadingDialog();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object data, String innerId) {
        // If the fragment was destroyed before the response arrived, this skips all UI work.
        if (fragment.isDestroyed) return;
        // The deleted drafts are removed first, so the calls below and the adapter refresh all see
        // the shortened list.
        fragment.mDraftList.removeAll(deletedDrafts);
        fragment.afterCloudDraftDeleted();
        fragment.lockDraft();
        fragment.mAdapter.notifyDataSetChanged();
        fragment.dismissLoadingDialog();
        fragment.onOperateStateChanged();
    }
}
