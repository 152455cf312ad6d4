/*
 * Handles taps on push notifications by passing launchApp, openActivity and openUrl straight to
 * the superclass. Custom actions reach an empty handler and do nothing. The SdkInitializer given
 * at construction is only stored in owner.
 */
package app.util;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class PushClickHandler extends UmengNotificationClickHandler{

    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);
    }

    /**
     * 自定义行为的回调处理
     * */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
    }
    @Override
     public void openUrl(Context context, UMessage msg) {
          super.openUrl(context, msg);
    }

    public final SdkInitializer owner;

    public PushClickHandler(SdkInitializer app_) {
        owner = app_;
    }
}
