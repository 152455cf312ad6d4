/*
 * Shows a toast asking the user to turn on download notifications, then opens the settings of the
 * "updateDownload" notification channel with the app context.
 */
package update.download;

import com.lanberix.huabar.new_version.notification.NotificationChannels;
import app.util.UiUtils;

import com.lanberix.huabar.new_version.main.common.service.VersionUpdateDownloadService;

public class DownloadNoticeRunnable implements Runnable {
    public final VersionUpdateDownloadService service;

    public DownloadNoticeRunnable(VersionUpdateDownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        UiUtils.showToast("请开启下载通知");
        NotificationChannels.openChannelSettings(UiUtils.getAppContext(), "updateDownload");
    }
}
