// Stand-in for the Umeng push SDK's notification click handler: every click opens the app's launcher screen.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openUrl(Context context, UMessage msg) {
        launchApp(context, msg);
    }

    public void openActivity(Context context, UMessage msg) {
        launchApp(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
