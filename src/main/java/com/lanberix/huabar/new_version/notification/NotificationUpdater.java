/*
 * Shows the progress and completion of an update download as one notification on the
 * "updateDownload" channel. A single shared instance holds a builder that is created lazily and
 * then reused, together with the last progress value it posted. showProgress is called repeatedly
 * during the download and showDownloadComplete once at the end. Every post and cancel uses
 * notification id 21, so each call replaces or removes the same entry.
 */
package com.lanberix.huabar.new_version.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.io.File;

public class NotificationUpdater {

    public Context context;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    /**
     * Last percentage posted; it lets repeated values be skipped and is cleared by resetProgress.
     */
    public int progress;

    public NotificationUpdater() {
        context = UiUtils.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationUpdater(NotificationStub stub) {
        this();
    }

    public static NotificationUpdater getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 重置进度为0
     */
    public void resetProgress() {
        progress = 0;
    }

    /**
     * 取消通知
     */
    public void cancel() {
        notificationManager.cancel(21);
    }

    /**
     * 显示下载更新进度条
     */
    public void showProgress(int progress) {
        if (!NotificationChannels.isChannelEnabled(context, "updateDownload")) {
            return;
        }
        // Repeated non-zero values are skipped, e.g. 42 then 42 posts once, while 0 is always
        // posted so a restart redraws the bar.
        if (progress != 0 && this.progress == progress) return;

        // The builder is made once and then reused; setOnlyAlertOnce keeps later updates from
        // alerting again.
        if (builder == null) {
            builder = new NotificationCompat.Builder(context, "updateDownload")
                    .setSmallIcon(R.drawable.notify)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true)
                    .setTicker("画吧更新")
                    .setContentTitle("画吧更新");
        }

        Notification notification = builder.setWhen(System.currentTimeMillis())
                .setContentText("下载进度：" + progress + "%")
                .setProgress(100, progress, false)
                .build();
        this.progress = progress;
        notificationManager.notify(21, notification);
    }

    /**
     * 显示更新下载完成
     */
    public void showDownloadComplete(String path) {
        // No builder means progress was never shown, so it clears any notification and starts the
        // installer.
        if (builder == null) {
            cancel();
            createInstallIntent(path);
            return;
        }

        // createInstallIntent starts the installer at once as well as returning the PendingIntent.
        // The zero maximum removes the progress bar.
        Notification notification = builder.setWhen(System.currentTimeMillis())
                .setContentText("下载完成，点击安装")
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setContentIntent(createInstallIntent(path))
                .build();
        notificationManager.notify(21, notification);
    }

    public final PendingIntent createInstallIntent(String path) {
        Context context = UiUtils.getAppContext();
        File file = new File(path);
        Uri uri = Uri.fromFile(file);

        if (Build.VERSION.SDK_INT >= 24) {// 适配到7.0，必须用FileProvider拿Uri
            uri = FileProvider.getUriForFile(context, "com.lanberix.huabar.fileprovider", file);
        }
        // The file is made readable by all, which the installer needs when it is given a plain
        // file Uri.
        file.setReadable(true, false);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer activity is started here directly, and the same intent is also wrapped for
        // the notification tap.
        context.startActivity(intent);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    static class InstanceHolder {
        /**
         * The holder class creates the instance the first time getInstance is called, and the
         * JVM's class initialization ensures it is built only once.
         */
        public final static NotificationUpdater INSTANCE = new NotificationUpdater(null);
    }
}
