/*
 * Handles messages for LocalService by checking the screen state each time a message arrives. If
 * the screen is off, it launches LiveActivity in a new task and sends no further message, so the
 * cycle stops there. If the screen is on, it queues another empty message on the service's own
 * mHandler, which keeps the check repeating for as long as the screen stays on.
 */
package app.live;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.lanberix.huabar.new_version.mygod.LiveActivity;
import com.lanberix.huabar.new_version.mygod.LocalService;

public class LocalServiceHandler extends Handler {
    public final LocalService service;

    public LocalServiceHandler(LocalService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        PowerManager powerManager = (PowerManager) service.getSystemService
                (Context.POWER_SERVICE);
        // Every message is treated the same way; the what value of the incoming message is never
        // read.
        if (!powerManager.isScreenOn()) {
            Intent intent = new Intent(service, LiveActivity.class);
            // The start comes from a Service context rather than an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK in that case.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        } else {
            // Screen is on: check again in four hours
            service.mHandler.sendEmptyMessageDelayed(0, 4 * 60 * 60 * 1000);
        }
    }
}
