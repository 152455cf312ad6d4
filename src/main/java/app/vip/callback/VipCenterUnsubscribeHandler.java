/*
 * Passes a non-empty result code from the Message to the activity's unsubscribeMigu and returns. A
 * null or empty payload instead shows a toast, via AppHelper with the activity as context, telling
 * the user to unsubscribe by text message.
 */
package app.vip.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.vip.activity.VIPCenterActivity;

public class VipCenterUnsubscribeHandler extends Handler {

    private final VIPCenterActivity activity;

    public VipCenterUnsubscribeHandler(VIPCenterActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            final String resultCode = msg.obj.toString();
            if (!AppHelper.isEmpty(resultCode)) {
                activity.unsubscribeMigu(resultCode);
                return;
            }
        }

        AppHelper.showToast(activity, "退订失败,请发送短信退订");
    }
}
