/*
 * Checks the cloud draft quota before uploading the given local drafts. If they fit in the
 * remaining room the upload starts. Otherwise VIP state and the stored grade decide between a
 * remaining-count toast, a full-storage tip and the open-VIP dialog.
 */
package app.draft.callback;

import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.vip.VipCardCache;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.openglnew.draft.manager.CloudDraftManager;

import java.util.List;

public class DraftUploadLimitCallback implements CloudDraftManager.CloudDraftLimitCallback {
    public final LocalDraftFragment fragment;
    public final List drafts;

    public DraftUploadLimitCallback(LocalDraftFragment fragment, List drafts) {
        this.fragment = fragment;
        this.drafts = drafts;
    }

    @Override
    public void onCloudDraftLimit(int usedDraftCount, int capacity) {
        AppLogger.logError("RIGHTS_UPLOAD_DRAFT", usedDraftCount + " , " + capacity);
        // remainSize can be zero or negative when storage is full or over capacity; any non-empty
        // batch then fails the check below.
        int remainSize = capacity - usedDraftCount;
        if (drafts.size() > remainSize) {
            // Example: capacity 10, used 8 gives remainSize 2, so uploading 3 drafts enters this
            // branch and a VIP owner sees the toast with 2.
            if (VipCardCache.getInstance().hasOwnedVip()) {
                if (remainSize > 0) {
                    UiUtils.showToast(UiUtils.getFormattedString(R.string.net_draft_max, remainSize));
                } else {
                    // With no room left, one VIP kind gets only a full-storage tip, and any other
                    // VIP owner is shown the open-VIP dialog.
                    if (VipCardCache.getInstance().isBlackOwned()) {
                        UiUtils.showToast(UiUtils.getString2(R.string.cloud_draft_full_tip));
                    } else {
                        VipTradingActivity.showOpenVipDialog(fragment.mActivity, 1);
                    }
                }
            } else {
                // Non-VIP users with room left first see how many drafts they can still upload.
                if (remainSize > 0) {
                    UiUtils.showToast(UiUtils.getFormattedString(R.string.net_draft_max, remainSize));
                }

                int grade = SettingsPrefs.getIntPref("my_grade", 0);
                // The dialog follows when no room is left, or when the stored grade (default 0) is
                // below 4, so it can appear right after the count toast.
                if (remainSize <= 0 || grade < 4) {
                    VipTradingActivity.showOpenVipDialog(fragment.mActivity, 1);
                }
            }
        } else {
            // Reached when drafts.size() <= remainSize, e.g. 2 drafts with 2 slots left.
            fragment.startUploadDraft(drafts);
        }
    }
}
