/*
 * Handles the version update dialog for MePageFragment. The right button reports a set_ver_update
 * event and then starts VersionUpdateDownloadService with AppHelper.pendingText as its url extra.
 * If a download is already running, it shows a toast instead. The left and close buttons do
 * nothing.
 */
package app.me.callback;

import android.content.Intent;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.common.service.VersionUpdateDownloadService;
import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class VersionUpdateDialogListener implements BaseDialog.OnDialogOperateListener {
    public final MePageFragment fragment;

    public VersionUpdateDialogListener(MePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object param) {
        AppHelper.reportEvent(fragment.mActivity, "set_ver_update", null, null);
        // This check keeps a second tap from starting another download while the service reports
        // one in progress.
        if (VersionUpdateDownloadService.isDownloading()) {
            UiUtils.showToast(UiUtils.getString2(R.string.downloading_apk));
        } else {
            Intent intent = new Intent(fragment.mActivity, VersionUpdateDownloadService.class);
            intent.putExtra("url", AppHelper.pendingText);
            fragment.mActivity.startService(intent);
        }
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
