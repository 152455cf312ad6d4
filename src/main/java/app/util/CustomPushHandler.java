/*
 * Builds the system notification for each incoming push message. Messages with builder_id 1 get a
 * custom RemoteViews layout filled with the message title and text plus the large and small icons
 * supplied by the superclass; any other builder_id falls back to the superclass's default
 * notification. Custom messages arrive in an empty handler and are dropped, and the SdkInitializer
 * passed at construction is only stored.
 */
package app.util;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanberix.huabar.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class CustomPushHandler extends UmengMessageHandler {

    @Override
    public Notification getNotification(Context context, UMessage msg) {

        if(msg.builder_id == 1) {//builder_id为1的通知使用自定义布局
            NotificationCompat.Builder notiCifilder = new NotificationCompat.Builder(context);
            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),R.layout.notification_view);
            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
            myNotificationView.setTextViewText(R.id.notification_text, msg.text);
            myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context,msg));
            myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
            notiCifilder.setContent(myNotificationView);
            Notification mNotification = notiCifilder.build();
            // Assigning contentView after build makes the returned notification carry exactly this
            // RemoteViews, whatever the builder put there.
            mNotification.contentView = myNotificationView;
            return mNotification;
        } else {
            return super.getNotification(context, msg); //按照默认处理
        }
    }

    /**
     * 自定义消息的回调方法
     * */
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {

    }
    public final SdkInitializer handler;

    public CustomPushHandler(SdkInitializer app_) {
        handler = app_;
    }
}
