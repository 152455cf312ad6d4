/*
 * Dialog listener for the version-update prompt. The right button starts
 * VersionUpdateDownloadService with AppHelper.pendingText as the download url. The close and left
 * buttons do nothing.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.common.service.VersionUpdateDownloadService;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import app.util2.AppHelper;

public final class DownloadDialogListener implements BaseDialog.OnDialogOperateListener {
    public final Activity activity;

    public DownloadDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // A download already in progress only shows a toast, so a second tap never starts a second
        // download.
        if (VersionUpdateDownloadService.isDownloading()) {
            UiUtils.showToast(UiUtils.getString2(R.string.downloading_apk));
            return;
        }
        Intent intent = new Intent(activity, VersionUpdateDownloadService.class);
        intent.putExtra("url", AppHelper.pendingText);
        activity.startService(intent);
    }


    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
