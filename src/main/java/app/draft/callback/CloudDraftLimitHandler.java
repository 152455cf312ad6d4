/*
 * Decides, once the cloud draft quota is known, whether the chosen drafts may be uploaded. If they
 * fit in the remaining slots, the fragment starts the upload. Otherwise the user gets a
 * remaining-count toast, a storage-full tip or the open-VIP dialog, depending on VIP status, black
 * card ownership and the stored grade.
 */
package app.draft.callback;

import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.vip.VipCardCache;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.fragment.BackupDraftFragment;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.openglnew.draft.manager.CloudDraftManager;

import java.util.List;

public class CloudDraftLimitHandler implements CloudDraftManager.CloudDraftLimitCallback {
    public final BackupDraftFragment fragment;
    public final List drafts;

    public CloudDraftLimitHandler(BackupDraftFragment fragment, List drafts) {
        this.fragment = fragment;
        this.drafts = drafts;
    }

    @Override
    public void onCloudDraftLimit(int currentCount, int maxCount) {
        AppLogger.logError("RIGHTS_UPLOAD_DRAFT", currentCount + " , " + maxCount);
        //剩余可上传
        int remaining = maxCount - currentCount;
        // Example: max 10 and current 8 give remaining 2. Three drafts exceed that and nothing is
        // uploaded, while two drafts go straight to the upload.
        if (drafts.size() > remaining) {
            if (VipCardCache.getInstance().hasOwnedVip()) {
                if (remaining > 0) {
                    UiUtils.showToast(UiUtils.getFormattedString(R.string.net_draft_max, new Object[]{remaining}));
                } else {
                    //已是黑卡会员，提示不能继续上传
                    if (VipCardCache.getInstance().isBlackOwned()) {
                        UiUtils.showToast(UiUtils.getString2(R.string.cloud_draft_full_tip));
                    } else {
                        VipTradingActivity.showOpenVipDialog(fragment.mActivity, 1);
                    }
                }
            } else {
                // Without VIP, the open-VIP dialog appears when no slots remain or the stored
                // grade is below 4. A grade of 4 or more with slots left stops after the toast.
                if (remaining > 0) {
                    UiUtils.showToast(UiUtils.getFormattedString(R.string.net_draft_max, new Object[]{remaining}));
                }
                int grade = SettingsPrefs.getIntPref("my_grade", 0);
                //未开通VIP，剩余数小于等于0或等级小于4时，提示开通VIP
                if (remaining > 0 && grade >= 4) {
                    return;
                } else {
                    VipTradingActivity.showOpenVipDialog(fragment.mActivity, 1);
                }
            }
        } else {
            fragment.startUploadDraft(drafts);
        }
    }
}
