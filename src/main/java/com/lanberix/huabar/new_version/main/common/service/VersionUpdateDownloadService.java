package com.lanberix.huabar.new_version.main.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanberix.huabar.new_version.notification.NotificationChannels;
import com.lanberix.huabar.new_version.notification.NotificationUpdater;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.new_version.utils.DownloadUtil;

import java.io.File;

import update.download.DownloadNoticeRunnable;
import update.download.UpdateDownloadListener;

/**
 * Downloads the new APK given as the "url" extra and shows the progress in the update
 * notification. One download runs at a time; isDownloading tells the update dialogs.
 */
public class VersionUpdateDownloadService extends Service {

    public static boolean isDownloading = false;

    public static boolean isDownloading() {
        return isDownloading;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (isDownloading || url == null || url.trim().length() == 0) {
            return START_NOT_STICKY;
        }
        // Without the download channel the progress can't show: ask the user to turn it on.
        if (!NotificationChannels.isChannelEnabled(this, "updateDownload")) {
            UiUtils.runOnMainThread(new DownloadNoticeRunnable(this));
        }
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = new File(AppUtils.getStorageRoot());
        }
        File apkFile = new File(dir, "update.apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        isDownloading = true;
        NotificationUpdater.getInstance().resetProgress();
        NotificationUpdater.getInstance().showProgress(0);
        DownloadUtil.getInstance().downloadFileWithListener(url, apkFile.getAbsolutePath(),
                new UpdateDownloadListener(this, apkFile));
        return START_NOT_STICKY;
    }
}
