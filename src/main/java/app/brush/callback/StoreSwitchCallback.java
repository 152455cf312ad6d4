/*
 * Handles the reply to a store switch setting request. On a successful result it shows a success
 * toast, saves value as an int under key_ifcansetstore in the app settings, and posts an icon
 * update to the switch view. A failed result or an unexpected type shows a toast instead. Nothing
 * runs once the activity is destroyed.
 */
package app.brush.callback;

import android.content.SharedPreferences;

import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class StoreSwitchCallback implements ResultCallback {

    public final ToolsManagementActivity activity;
    /**
     * The value must parse as an int, or Integer.parseInt throws NumberFormatException. For the
     * icon, "1" means on and anything else means off.
     */
    public final String value;

    public StoreSwitchCallback(ToolsManagementActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onFailure(Object reason,
                          String detail) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object result,
                          String firstPageData) {
        if (activity.isDestroyed) {
            return;
        }
        if (result instanceof GetUpdateCBResult) {
            GetUpdateCBResult getUpdateCBResult = (GetUpdateCBResult) result;
            if (getUpdateCBResult.isSucceed()) {
                UiUtils.showToast("设置成功！");
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                editor.putInt("key_ifcansetstore", Integer.parseInt(value));
                // apply() writes the change to disk in the background, and it is visible in memory
                // right away.
                editor.apply();
                // Posting through mIvStoreSwitch runs the icon change on that view's UI thread,
                // after the setting is saved.
                activity.mIvStoreSwitch.post(new StoreSwitchImageRunnable(this));
            } else {
                UiUtils.showToast("设置失败！请稍后再试");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
