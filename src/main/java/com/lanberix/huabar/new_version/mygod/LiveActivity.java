/*
 * Shrinks its own window to a single pixel at the top-left corner. While the activity is alive, it
 * listens for the screen turning on or the user unlocking, and on either broadcast it posts an
 * ActivityFinisher for itself to the main thread. onDestroy first clears that handler's queue, so
 * a post still pending does not run, and then unregisters the receiver.
 */
package com.lanberix.huabar.new_version.mygod;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.live.ActivityFinisher;

/**
 * One-pixel screen started by MyJobService and LocalService while the screen is off, so the
 * process counts as foreground; it finishes itself as soon as the screen comes on again.
 */
public class LiveActivity extends Activity {

    public Handler mHandler = new Handler(Looper.getMainLooper());

    public BroadcastReceiver mScreenReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // With gravity START|TOP, x and y offsets of zero place the one-pixel window in the
        // top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);

        final LiveActivity activity = this;
        mScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mHandler.post(new ActivityFinisher(activity));
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mScreenReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        // The null check and the reset to null keep the receiver from being unregistered twice,
        // which would throw IllegalArgumentException.
        if (mScreenReceiver != null) {
            unregisterReceiver(mScreenReceiver);
            mScreenReceiver = null;
        }
        super.onDestroy();
    }
}
