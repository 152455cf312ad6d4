/*
 * Handles the reply to a phone-binding request made from PaintingOptionsActivity: the status
 * string in the reply map decides between creating the post and saving the phone settings, or
 * showing one of two error toasts.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.PaintingOptionsActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import app.util.SettingsPrefs;
import app.util.UiUtils;

public class BindPhoneResultCallback implements ResultCallback {

    public final PaintingOptionsActivity activity;

    public BindPhoneResultCallback(PaintingOptionsActivity paintingOptionsActivity) {
        this.activity = paintingOptionsActivity;
    }

    @Override
    public void onFailure(Object param, String des) {
        // Once the activity's isDestroyed flag is set, both callbacks return at once and show
        // nothing.
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showNetworkErrorToast();
    }

    @Override
    public void onSuccess(Object param, String des) {
        if (activity.isDestroyed) {
            return;
        }
        Map map = (Map) param;
        String status = (String) map.get("status");
        String userPhone = (String) map.get("user_phone");
        // Only status "1" saves user_phone and sets login_account to "tel"; a missing status falls
        // through to the data-error branch, like any unknown value.
        if ("1".equals(status)) {
            activity.createPost();
            UiUtils.showToast(R.string.bind_success);
            //更新本地存储phone和登录方式
            SettingsPrefs.putStringPref("user_phone", userPhone);
            SettingsPrefs.putStringPref("login_account", "tel");
        } else if ("3".equals(status)) {
            UiUtils.showToast(R.string.account_already_bound);
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
