/*
 * Handles the reply to a brush or texture download for the item at a given list position. A
 * CustomBrushObj result is converted by RenderLib unless its cbtype is 5, then saved with update
 * mode 7. The list is then reloaded, that row is redrawn and the tool-changed event is sent.
 * Results of any other type are ignored.
 */
package app.brush.callback;

import app.db.DbAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.RenderLib;

/**
 * 获取笔刷/记录材质 接口回调
 */

public class CustomBrushDownloadCallback implements ResultCallback {
    public final ToolsManagementActivity activity;
    public final int position;

    public CustomBrushDownloadCallback(ToolsManagementActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(Object t, String errMsg) {
        UiUtils.showToast("下载失败，请稍后重试！");
        // A failure only shows a toast and restores the normal UI; nothing is retried.
        activity.normalUi();
    }

    @Override
    public void onSuccess(Object t, String message) {
        if (t instanceof CustomBrushObj) {
            CustomBrushObj cbObj = (CustomBrushObj) t;
            AppHelper.initBrushCachePath();
            if (cbObj.getCbtype() != 5) {
                RenderLib.convertCBrushFilePngContent(String.valueOf(cbObj.getCbid()), cbObj.getParameterlocal(), cbObj.getPiclocal());
            }
            if (!DbAdapter.getInstance(UiUtils.getAppContext()).updateCustomBrush(7, cbObj)) {
                UiUtils.showToast("本地数据更新失败！");
            }
            // The local list is reloaded before notifyItemChanged, so the row at this position
            // binds to the updated data.
            activity.getLocalCBList();
            activity.mAdapter.notifyItemChanged(position);
            activity.normalUi();
            UiUtils.showToast("加载成功！");
            activity.sendToolChangedEvent();
        }
    }
}
