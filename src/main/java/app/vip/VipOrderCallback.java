/*
 * Callback for the phone-carrier membership requests, branching on the tag. After an "order" reply
 * it reopens the input dialog in verification-code mode with the returned number. After a "vcode"
 * reply it only shows a toast. An "unbuy" reply triggers a follow-up HTTP request.
 */
package app.vip;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.vip.VIPCenterActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * 联通会员订购、验证码和退订请求的回调
 */
public class VipOrderCallback implements ResultCallback {
    public final VIPCenterActivity activity;

    public VipOrderCallback(VIPCenterActivity activity) {
        this.activity = activity;
    }

    @Override public void onSuccess(Object response, String tag) {
        if ("order".equals(tag)) {
            // response is dereferenced without a null check here, so this branch expects a
            // non-null reply.
            String number = response.toString();
            if (!AppHelper.isBlank(number)) {
                UiUtils.showToast("验证码已发出,请注意查收");
                activity.showInputNumber(2, number, "");
            } else {
                UiUtils.showToast("开通失败,请重试");
            }
        } else if ("vcode".equals(tag)) {
            UiUtils.showToast("开通会员请求已发出");
        } else if ("unbuy".equals(tag)) {
            // The request carries the activity's phoneNum and AppHelper.getUsernameBase() as query
            // parameters. The success toast is shown right after the request is sent, without
            // waiting for its result.
            String url = "http://n.vipserver.example:8900/RegisterDemo1/servlet/SyncChinaUnicomOrderId?cpCode=1002&" +
                    "goodCode=1002&mobile=" + activity.phoneNum + "&price=1000&command=3&clientCustParam=" + AppHelper.getUsernameBase();
            HttpManager.getInstance().requestUrlSimple(url, activity.callback);
            UiUtils.showToast("您的本次退订成功");
        }
    }

    /**
     * Failures for every tag are ignored, so no toast is shown.
     */
    @Override public void onFailure(Object request, String tag) {

    }
}
