/*
 * Handles save-progress messages for a ShareUtil. Each known code dismisses its loading dialog,
 * and codes 9 and 10 also show a success or failure toast.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.ShareUtil;

import app.util2.AppHelper;

/**
 * 保存结果的弹窗处理器
 */

public class SaveResultHandler extends Handler {
    public final ShareUtil shareUtil;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so this
     * must be built on a thread that has one, such as the main thread.
     */
    public SaveResultHandler(ShareUtil shareUtil) {
        this.shareUtil = shareUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                AppUtils.dismissDialogSafely(shareUtil.mLoadingDialog);
                break;
            case 9:
                AppUtils.dismissDialogSafely(shareUtil.mLoadingDialog);
                AppHelper.showToastRes(shareUtil.mContext, R.string.save_success);
                break;
            case 10:
                AppUtils.dismissDialogSafely(shareUtil.mLoadingDialog);
                AppHelper.showToastRes(shareUtil.mContext, R.string.save_failed);
                break;
            // Other codes are ignored and leave the loading dialog shown.
            default:
                break;
        }
    }
}
