package app.common.lib.module.page.vip;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.main.vip.VIPCenterActivity;

/**
 * Answer of the web id sync (syncUserId): the web id the server returns (obj, null when there is
 * none) goes into the activity's pay info, which then builds the pay page request with it.
 */
public class UploadWebIdHandler extends Handler {
    public final VIPCenterActivity activity;

    public UploadWebIdHandler(VIPCenterActivity activity) {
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
