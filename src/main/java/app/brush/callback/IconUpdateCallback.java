/*
 * Closes the loading state opened by IconChangeListener and reports the updatecbicon reply by
 * toast. A GetUpdateCBResult shows the success or failure text, while a failed request or any
 * other reply type shows the data error toast. Nothing happens once the activity is destroyed, and
 * no local data is changed here.
 */
package app.brush.callback;

import app.util.UiUtils;

import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class IconUpdateCallback implements ResultCallback {

    public final IconChangeListener owner;

    public IconUpdateCallback(IconChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object caller, String errorInfo) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object caller, String returnInfo) {
        if (owner.activity.isDestroyed) {
            return;
        }
        // Called before the type check, so the loading dialog closes on every path where the
        // activity is still alive.
        owner.activity.normalUi();
        if (caller instanceof GetUpdateCBResult) {
            GetUpdateCBResult result = (GetUpdateCBResult) caller;
            if (result.isSucceed()) {
                UiUtils.showToast("更新成功！");
            } else {
                UiUtils.showToast("更新失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
