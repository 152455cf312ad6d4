package com.lanberix.huabar.new_version.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanberix.huabar.new_version.factory.BaseNotificationHelper;
import com.lanberix.huabar.new_version.utils.LogUtil;

public class HuaService extends Service{

    private Binder mBinder = new HuaBinder();
    private static final int ID_SYSTEM_MESSAGE = 0x42;
    private NotificationManager mManager;
    private BaseNotificationHelper mHelper;
    /**
     * Hands clients the service object itself, which works only for clients bound in the same
     * process.
     */
    public class HuaBinder extends Binder {
        public HuaService getHuaService() {
            return HuaService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e("HuaService","HuaService  onBind");
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("HuaService","HuaService  onStartCommand");
        // Keeps the default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    public void showNotification(){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every notification this app has posted, not only those from this service.
        mManager.cancelAll();
        LogUtil.e("HuaService","HuaService  onDestroy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        LogUtil.e("HuaService","HuaService  onCreate");
    }

    /**
     * Called when all clients have disconnected from a particular interface
     * published by the service.
     *
     * @param intent The Intent that was used to bind to this service.
     * @return Return true if you would like to have the service's
     * {@link #onRebind} method later called when new clients bind to it.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e("HuaService","HuaService  onUnbind");
        // The base class returns false, so onRebind is not called when clients bind again.
        return super.onUnbind(intent);
    }
}
