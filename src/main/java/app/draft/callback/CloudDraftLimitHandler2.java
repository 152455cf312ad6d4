/*
 * Enforces the cloud draft limit on the CloudDraftFragment's list when more drafts are used than
 * capacity allows. The first capacity drafts are unlocked, all later ones are locked, and the
 * adapter is refreshed if it exists.
 */
package app.draft.callback;

import com.lanberix.huabar.new_version.main.draw.fragment.CloudDraftFragment;
import com.lanberix.openglnew.draft.manager.CloudDraftManager;

public class CloudDraftLimitHandler2 implements CloudDraftManager.CloudDraftLimitCallback {
    public final CloudDraftFragment fragment;

    public CloudDraftLimitHandler2(CloudDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloudDraftLimit(int usedCount, int capacity) {
        // Continues only when usedCount exceeds capacity; equal counts or spare room change
        // nothing.
        if (capacity - usedCount >= 0) return;
        int size = fragment.mDraftList.size();
        if (size <= capacity) return;
        // Example: capacity 5, list size 8 gives indices 0 to 4 unlocked and 5 to 7 locked.
        for (int i = 0; i < size; i++) {
            if (i < capacity) {
                fragment.mDraftList.get(i).setLocked(false);
            } else {
                fragment.mDraftList.get(i).setLocked(true);
            }
        }
        if (fragment.mAdapter != null) {
            fragment.mAdapter.notifyDataSetChanged();
        }
    }
}
