/*
 * Turns a cancel-result Message into a toast. A payload whose text parses to 0 shows the success
 * text; any other value, or a null payload, shows the failure text.
 */
package app.vip.callback;

import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;

public class MemberCenterCancelHandler extends Handler {
    private final MemberCenterActivity activity;

    public MemberCenterCancelHandler(MemberCenterActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null && Integer.parseInt(msg.obj.toString()) == 0) {
            UiUtils.showToast("取消咪咕会员成功");
            return;
        }

        UiUtils.showToast("取消咪咕会员失败");
    }
}
