/*
 * Hands a non-empty result code from the Message to the activity's unsubscribeMigu and stops
 * there. A null or empty payload falls through to a toast asking the user to unsubscribe by text
 * message instead.
 */
package app.vip.callback;

import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;

public class MemberCenterUnsubscribeHandler extends Handler {

    private final MemberCenterActivity activity;

    public MemberCenterUnsubscribeHandler(MemberCenterActivity context) {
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

        UiUtils.showToast("退订失败,请发送短信退订");
    }
}
