/*
 * Handles the reply to a brush sync request for the custom paint activity. After the destroyed
 * check and normalUi, a successful LoadCBParameterResult shows two toasts, one with the picture
 * URL and one with the parameter value. A failed or unexpected reply shows an error toast instead.
 */
package app.brush.callback;

import com.lanberix.huabar.http.model.LoadCBParameterResult;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.UiUtils;

public class BrushSyncCallback implements ResultCallback {

    public final UserCustomPaintActivity activity;

    public BrushSyncCallback(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object obj, String msg) {
        if (activity.isDestroyed)
            return;

        activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object obj, String msg) {
        if (activity.isDestroyed)
            return;

        activity.normalUi();

        // A null or other-typed reply falls through to the generic data-error toast rather than
        // the sync-failure one.
        if (obj instanceof LoadCBParameterResult) {
            LoadCBParameterResult result = (LoadCBParameterResult) obj;
            if (result.isSucceed()) {
                UiUtils.showToast("同步成功！pic" + result.getPicurl());
                UiUtils.showToast("同步成功！ para" + result.getParameter());
            } else {
                UiUtils.showToast("同步失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
