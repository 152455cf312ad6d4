package app.shared.lib.ui.main.vip.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;

/**
 * Answer of the web id sync (syncUserId): the web id the server returns (obj, null when there is
 * none) goes into the activity's pay info, which then builds the pay page request with it.
 */
public class MemberCenterWebIdHandler extends Handler {
    public final MemberCenterActivity activity;

    public MemberCenterWebIdHandler(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.isDestroyed || msg.obj == null) {
            return;
        }
        activity.mMiGuInfo.webId = msg.obj.toString();
        activity.ygPay(activity.mMiGuInfo);
    }
}
