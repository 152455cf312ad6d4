package com.lanberix.huabar.new_version.mygod;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import app.live.LocalServiceHandler;

/**
 * Keep-alive service: its handler opens LiveActivity while the screen is off, and while the
 * screen is on it checks again four hours later.
 */
public class LocalService extends Service {

    public Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new LocalServiceHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One pending check at a time, however often the service is started.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
