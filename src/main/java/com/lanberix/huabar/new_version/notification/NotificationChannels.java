/*
 * Sets up the app's notification channels and posts system-message notifications. createChannels
 * registers the three channel ids used here and elsewhere: "updateDownload", "normalMessage" and
 * "systemMessage". isChannelEnabled is the gate the other methods use before posting or opening
 * settings. On Android versions before O channels do not exist, so the channels are not created
 * and each channel counts as enabled.
 */
package com.lanberix.huabar.new_version.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage2;
import com.lanberix.huabar.new_version.message.activity.MessageActivity;

public class NotificationChannels {

    /**
     * 创建notification channel
     */
    public static void createChannels(Context context) {
        // NotificationChannel needs API 26, so older systems skip channel creation entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationChannel downloadChannel = new NotificationChannel("updateDownload",
                "下载更新", NotificationManager.IMPORTANCE_HIGH);

        NotificationChannel normalChannel = new NotificationChannel("normalMessage",
                "画吧消息通知", NotificationManager.IMPORTANCE_DEFAULT);

        NotificationChannel systemChannel = new NotificationChannel("systemMessage",
                "画吧系统通知", NotificationManager.IMPORTANCE_HIGH);

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists does not reset the importance the user chose,
        // so this can run on every start.
        notificationManager.createNotificationChannel(downloadChannel);
        notificationManager.createNotificationChannel(normalChannel);
        notificationManager.createNotificationChannel(systemChannel);
    }

    /**
     * 如果通知没有开启，跳转到app的通知开启页
     */
    public static boolean openChannelSettings(Context context, String channelId) {
        // It returns false without opening anything when the channel is enabled, including on
        // every pre-O device, and true once the settings screen has been started.
        if (isChannelEnabled(context, channelId)) return false;
        Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        // NEW_TASK lets the settings screen start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        context.startActivity(intent);
        return true;
    }

    /**
     * 通知是否开启
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        // Importance 0 is IMPORTANCE_NONE, the value a channel holds once the user has turned it
        // off.
        return notificationChannel.getImportance() != 0;
    }

    public static void showSystemNotification(Context context, HMessage2 hMessage2) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Nothing is posted when the user has turned off the system channel.
        if (!isChannelEnabled(context, "systemMessage")) return;

        String content = hMessage2.getContent();
        Intent intent = new Intent(context, MessageActivity.class);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("issystem", true);
        // Request code 0 and flags 0 mean a later call returns the same PendingIntent without
        // replacing its extras.
        PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification notification = new NotificationCompat.Builder(context, "systemMessage")
                .setSmallIcon(R.drawable.notify)
                .setWhen(System.currentTimeMillis())
                .setTicker(content)
                .setAutoCancel(true)
                .setContentTitle("系统通知")
                .setContentText(content)
                .setContentIntent(pendingintent)
                .setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()))
                .build();

        // The fixed id 200 makes each new system message replace the previous one instead of
        // stacking.
        notificationManager.notify(200, notification);
    }
}
