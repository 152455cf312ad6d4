/*
 * Handler that reports the result of cancelling the monthly membership. It shows a success toast
 * only when msg.obj reads as the integer 0, and a failure toast for any other value or for null.
 */
package app.vip;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.vip.VIPCenterActivity;

public class CancelMonthHandler extends Handler {
    public final VIPCenterActivity activity;

    public CancelMonthHandler(VIPCenterActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Object obj = msg.obj;
        // obj must be the text of an integer, because Integer.parseInt is applied to its toString.
        if (obj != null && Integer.parseInt(obj.toString()) == 0) {
            AppHelper.showToast(activity, "取消咪咕会员成功");
        } else {
            AppHelper.showToast(activity, "取消咪咕会员失败");
        }
    }
}
