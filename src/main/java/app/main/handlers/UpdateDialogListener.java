/*
 * Handles the update dialog's buttons, and only the right button acts. It sets the dialog editor
 * value to false and reports the update event. Unless a download is already running, it then
 * starts the download service with the stored URL; left and close clicks do nothing.
 */
package app.main.handlers;

import android.content.Intent;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.common.service.VersionUpdateDownloadService;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class UpdateDialogListener implements BaseDialog.OnDialogOperateListener {
    public final MainPageActivity activity;
    public final String downloadUrl;

    public UpdateDialogListener(MainPageActivity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object extraData) {
        activity.changeDialogEditorValue(false);
        AppHelper.reportEvent(activity, "set_ver_update", null, null);
        // Checking the running download first stops a repeated tap from starting a second
        // download.
        if (VersionUpdateDownloadService.isDownloading()) {
            return;
        }
        Intent intent = new Intent(activity, VersionUpdateDownloadService.class);
        intent.putExtra("url", downloadUrl);
        activity.startService(intent);
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
