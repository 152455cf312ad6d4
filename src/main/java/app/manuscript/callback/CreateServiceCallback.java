/*
 * Handles the server reply to a service-creation request sent from EnterOrderInfoActivity. Both
 * outcomes do nothing if the activity is already destroyed. On success the submit view is
 * clickable again, and the tag is read as a map of strings. Resultcode "1" stores create_ability =
 * "y" in the shared settings, shows the server message or a fallback, and finishes with RESULT_OK.
 */
package app.manuscript.callback;

import android.app.Activity;
import android.content.SharedPreferences;

import app.util.UiUtils;
import app.util2.StringUtil;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterOrderInfoActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class CreateServiceCallback implements ResultCallback {
    public final EnterOrderInfoActivity activity;

    public CreateServiceCallback(EnterOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object tag, String error) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        activity.mSubmitView.setClickable(true);
    }

    @Override
    public void onSuccess(Object tag, String result) {
        if (activity.isDestroyed) {
            return;
        }
        activity.mSubmitView.setClickable(true);
        if (tag == null) {
            return;
        }
        HashMap<String, String> map = (HashMap<String, String>) tag;
        String msg = map.get("msg");

        String resultcode = map.get("resultcode");
        // Any code other than "1", including a missing one, counts as failure, and the server's
        // msg is preferred over the fixed text.
        if (!"1".equals(resultcode)) {
            if (!StringUtil.isBlank(msg)) {
                UiUtils.showToast(msg);
            } else {
                UiUtils.showToast("服务创建失败!");
            }
            return;
        }
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        editor.putString("create_ability", "y");
        // commit writes synchronously, so the flag is stored before the activity finishes below.
        editor.commit();

        if (!StringUtil.isBlank(msg)) {
            UiUtils.showToast(msg);
        } else {
            UiUtils.showToast("服务创建成功!");
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
