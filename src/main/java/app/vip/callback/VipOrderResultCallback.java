/*
 * Routes successful network results by their from tag. An order result with an order id prompts
 * for the verification code, and a vcode result confirms the request was sent. An unbuy result
 * fires a follow-up sync request built with the activity's phoneNum and reports the unsubscribe as
 * done. Failures are ignored.
 */
package app.vip.callback;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.vip.activity.VIPCenterActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class VipOrderResultCallback implements ResultCallback {

    private final VIPCenterActivity activity;

    public VipOrderResultCallback(VIPCenterActivity context) {
        this.activity = context;
    }

    @Override
    public void onSuccess(Object object, String from) {
        if ("order".equals(from)) {
            final String orderId = object.toString();
            if (!AppHelper.isEmpty(orderId)) {
                UiUtils.showToast("验证码已发出,请注意查收");
                // Passes action 2 and the returned orderId to showInputNumber with an empty third
                // argument.
                activity.showInputNumber(2, orderId, "");
            } else {
                UiUtils.showToast("开通失败,请重试");
            }
        } else if ("vcode".equals(from)) {
            UiUtils.showToast("开通会员请求已发出");
        } else if ("unbuy".equals(from)) {
            final String orderUrl = "http://api.example:8900/RegisterDemo1/servlet/SyncChinaUnicomOrderId?cpCode=1002&goodCode=1002&mobile=" + activity.phoneNum
                    + "&price=1000&command=3&clientCustParam=" + AppHelper.getClientCustParam();
            HttpManager.getInstance().requestUrlSimple(orderUrl, activity.callback);
            // The success toast appears right after the request is issued, without waiting for its
            // response, which goes to activity.callback.
            UiUtils.showToast("您的本次退订成功");
        }
    }

    @Override
    public void onFailure(Object object, String from) {

    }
}
