package app.core.base.ui.main.vip.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.main.vip.activity.VIPCenterActivity;

/**
 * Answer of the web id sync (syncUserId): the web id the server returns (obj, null when there is
 * none) goes into the activity's pay info, which then builds the pay page request with it.
 */
public class VipCenterWebIdHandler extends Handler {
    public final VIPCenterActivity activity;

    public VipCenterWebIdHandler(VIPCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.isDestroyed || msg.obj == null) {
            return;
        }
        activity.miGuInfo.webId = msg.obj.toString();
        activity.ygPay(activity.miGuInfo);
    }
}
