/*
 * Turns a cancel-result Message into a toast shown through AppHelper with the activity as context.
 * A payload whose text parses to 0 gives the success text, and any other value or a null payload
 * gives the failure text.
 */
package app.vip.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.vip.activity.VIPCenterActivity;

public class VipCenterCancelHandler extends Handler {
    private final VIPCenterActivity activity;

    public VipCenterCancelHandler(VIPCenterActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.obj != null && Integer.parseInt(msg.obj.toString()) == 0) {
            AppHelper.showToast(activity, "取消咪咕会员成功");
            return;
        }

        AppHelper.showToast(activity, "取消咪咕会员失败");
    }
}
