/*
 * Service that, once started, waits 500 ms on the main looper and then relaunches this app's
 * launcher activity before stopping itself.
 */
package com.lanberix.huabar.new_version.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 延迟500毫秒后启动应用的主界面，然后停止服务
 */

public class RstService extends Service implements Runnable {

    public static final String TAG = RstService.class.getSimpleName().toUpperCase();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Handler handler = new Handler(getMainLooper());
        // The service is its own Runnable, so run() executes on the main thread after the delay;
        // each start command schedules one relaunch.
        handler.postDelayed(this, 500);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        //重新启动APP
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK is required because a Service has no task of its own to start an activity in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        stopSelf();
    }
}
