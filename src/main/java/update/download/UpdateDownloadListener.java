/*
 * Reflects the app update download in a notification. Each progress callback updates it, success
 * shows a completion notice holding the APK's absolute path, and failure cancels it and shows a
 * toast. Both end states clear the service's static isDownloading flag.
 */
package update.download;

import com.lanberix.huabar.new_version.notification.NotificationUpdater;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.common.service.VersionUpdateDownloadService;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

import java.io.File;

public class UpdateDownloadListener implements DownloadUtil.OnDownloadListener {
    public final VersionUpdateDownloadService service;
    public final File apkFile;

    public UpdateDownloadListener(VersionUpdateDownloadService service, File apkFile) {
        this.service = service;
        this.apkFile = apkFile;
    }

    @Override
    public void onDownloadSuccess() {
        VersionUpdateDownloadService.isDownloading = false;
        NotificationUpdater.getInstance().showDownloadComplete(apkFile.getAbsolutePath());
    }

    @Override
    public void onDownloading(int progress) {
        // The progress value is passed through unchanged to the same notification updater
        // instance.
        NotificationUpdater.getInstance().showProgress(progress);
    }

    @Override
    public void onDownloadFailed() {
        VersionUpdateDownloadService.isDownloading = false;
        NotificationUpdater.getInstance().cancel();
        UiUtils.showShortToastRes(R.string.apk_download_failed);
    }
}
