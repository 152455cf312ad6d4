/*
 * Handles the reply to a load-parameter request for the tools activity and saves the returned
 * store state into the app-wide settings. Nothing is written if the activity is destroyed, the
 * result is of another type or isSucceed is false.
 */
package app.brush.callback;

import android.content.SharedPreferences;

import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.model.LoadCBParameterResult;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * 加载笔刷/材质参数接口回调
 */

public class LoadCBParameterCallback implements ResultCallback {
    public final ToolsManagementActivity activity;

    public LoadCBParameterCallback(ToolsManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object t, String errMsg) {
        if (activity.isDestroyed) {
            return;
        }
        // Only a failed request shows a toast; an unsuccessful reply on the success path is
        // silent.
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object t, String message) {
        if (activity.isDestroyed) {
            return;
        }
        if (t instanceof LoadCBParameterResult) {
            LoadCBParameterResult lcbResult = (LoadCBParameterResult) t;
            if (lcbResult.isSucceed()) {
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                editor.putInt("key_ifcansetstore", lcbResult.getStorestate());
                // apply updates the in-memory preferences at once, so readers of mSettings see the
                // new key_ifcansetstore value before the disk write finishes.
                editor.apply();
            }
        }
    }
}
