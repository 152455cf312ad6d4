/*
 * Main-thread message dispatcher for the main page, keyed by message code. It resets the home
 * click count, waits for account setup before binding a service, polls live status every two
 * minutes, broadcasts a profile refresh, triggers an HTTP request, shows the gifts dialog and sets
 * the reclick count. It reads and writes the activity's fields directly. The giftsDialogScheduled
 * flag limits delayed gift dialogs.
 */
package app.main.handlers;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.util.ServerRequests;
import app.util2.NetworkUtil;
import app.vip.VipCardCache;

import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.util.List;

public class MainPageHandler extends Handler {
    public final MainPageActivity activity;
    public boolean giftsDialogScheduled = false;

    public MainPageHandler(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                removeMessages(0);
                activity.mHomeClickCount = 0;
                break;
            case 3:
                if (activity.mHuaLiaoApplication.isAccountConfigured()) {
                    if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
                        activity.bindService();
                    }
                } else {
                    // Retries once a second until the account is configured; if there is no
                    // network once it is configured, binding is skipped and not retried.
                    sendEmptyMessageDelayed(3, 1000);
                }
                break;
            case 12:
                ServerRequests.getInstance().checkLiveStatus();
                // Removing any pending 12 messages before rescheduling keeps only one poll queued,
                // so repeated sends don't multiply the polling.
                removeMessages(12);
                sendEmptyMessageDelayed(12, 2 * 60 * 1000L);
                break;
            case 30:
                Intent broadcastIntent = new Intent("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile");
                broadcastIntent.putExtra("result", true);
                activity.sendBroadcast(broadcastIntent);
                break;
            case 42:
                activity.sendHttpRequest();
                break;
            case 43:
                // Show the gifts dialog now, or once shortly afterwards if the page is not resumed
                LoginSampleHelper.getInstance().initAndLogin();
                VipCardCache.getInstance().refresh();
                if (activity.isResuming) {
                    if (msg.obj instanceof List) {
                        List data = (List) msg.obj;
                        activity.showGiftsDialog(data);
                    }
                } else if (!giftsDialogScheduled) {
                    giftsDialogScheduled = true;
                    // Message.obtain(msg) copies the message because the looper recycles the
                    // original after handleMessage returns, while the runnable reads obj 500 ms
                    // later.
                    postDelayed(new GiftsDialogRunnable(this, Message.obtain(msg)), 500);
                }
                break;
            case 1001:
                activity.reClickCount = 1;
                break;
        }
    }
}
