/*
 * Handles the version-update dialog in settings, reporting each button press as an event.
 * Accepting the update starts VersionUpdateDownloadService, unless a download is already running,
 * in which case a toast is shown instead.
 */
package app.ui.callbacks;

import android.content.Intent;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.common.service.VersionUpdateDownloadService;
import com.lanberix.huabar.new_version.main.me.activity.SettingsActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class UpdateDialogListener implements BaseDialog.OnDialogOperateListener {
    public final SettingsActivity activity;

    public UpdateDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        AppHelper.reportEvent(activity, "set_ver_giveup", null, null);
    }

    @Override
    public void onRightBtnClicked(Object object) {
        AppHelper.reportEvent(activity, "set_ver_update", null, null);
        if (VersionUpdateDownloadService.isDownloading()) {
            UiUtils.showToast(UiUtils.getString2(R.string.downloading_apk));
        } else {
            Intent intent = new Intent(activity, VersionUpdateDownloadService.class);
            // The download URL is read from the static AppHelper.pendingText, so it must be set
            // before this dialog is answered.
            intent.putExtra("url", AppHelper.pendingText);
            activity.startService(intent);
        }
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
