/*
 * Base class for posting one system notification: subclasses supply the title and text and may
 * override the id, time and ticker. showNotification builds the notification and posts it through
 * NotificationManager. Tapping it opens MessageActivity with the "issystem" extra set to true.
 * Posting again with the same id replaces the notification already shown.
 */
package com.lanberix.huabar.new_version.factory;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.message.activity.MessageActivity;
import com.lanberix.huabar.new_version.utils.UiUtil;

public abstract class BaseNotificationHelper {

    public static final int ID_SYSTEM_MESSAGE = 66;
    private Context mContext;
    private final NotificationManager mManager;

    /**
     * Takes its context from UiUtil when constructed, so UiUtil has to hold a context before any
     * helper is created.
     */
    public BaseNotificationHelper() {
        mContext = UiUtil.getContext();
        mManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification() {
        mManager.notify(getNotificationId(), createNotification());
    }

    private Notification createNotification() {
        Intent intent = getContentIntent();
        // Request code 0 with FLAG_UPDATE_CURRENT makes every helper share one PendingIntent,
        // whose extras the latest post replaces.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getContentTitle())
                .setContentText(getContentText())
                .setWhen(getTime())
                .setTicker(getTicker())
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(contentIntent).build();
        String mUnsubscribTone = Settings.System.DEFAULT_NOTIFICATION_URI
                .toString();
        // Plain assignment replaces any flags the builder set with auto-cancel alone, so a tap
        // dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= 2;// 设置振动
        notification.sound = Uri.parse(mUnsubscribTone);
        return notification;
    }

    protected long getTime() {
        return System.currentTimeMillis();
    }

    private Intent getContentIntent() {
        Intent intent = new Intent(mContext, MessageActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed to start an activity from a context that may not be an Activity;
        // SINGLE_TOP and REORDER_TO_FRONT bring an existing MessageActivity forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("issystem", true);
        return intent;
    }

    protected abstract CharSequence getContentText();

    protected abstract CharSequence getContentTitle();

    /**
     * The shared default id 66 means subclasses that do not override it replace one another's
     * notifications.
     */
    protected int getNotificationId() {
        return ID_SYSTEM_MESSAGE;
    }

    protected CharSequence getTicker() {
        return "画吧消息通知";
    }

}
