/*
 * Handler that starts an unsubscribe with the text carried in msg.obj. Null or blank text falls
 * through to a toast that tells the user to unsubscribe by text message instead.
 */
package app.vip;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.vip.VIPCenterActivity;

public class UnsubscribeHandler extends Handler {
    public final VIPCenterActivity activity;

    public UnsubscribeHandler(VIPCenterActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        Object obj = msg.obj;
        if (obj != null) {
            String str = obj.toString();
            // Only non-blank text reaches unsubscribeMigu; the early return keeps the failure
            // toast from showing as well.
            if (!AppHelper.isBlank(str)) {
                activity.unsubscribeMigu(str);
                return;
            }
        }
        AppHelper.showToast(activity, "退订失败,请发送短信退订");
    }
}
