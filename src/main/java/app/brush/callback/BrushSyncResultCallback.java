/*
 * Reports the outcome of syncing a custom brush and tells the activity of the parent
 * RecycleRestoreCallback that the tool changed. On success with a CustomBrushObj, it also runs the
 * RenderLib PNG conversion on the brush's local parameter and picture files, except for brush type
 * 5.
 */
package app.brush.callback;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.RenderLib;

import app.util.AppLogger;
import app.util.UiUtils;

public class BrushSyncResultCallback implements ResultCallback {

    public final RecycleRestoreCallback parent;

    public BrushSyncResultCallback(RecycleRestoreCallback recycleRestoreCallback) {
        this.parent = recycleRestoreCallback;
    }

    @Override
    public void onFailure(Object param, String des) {
        UiUtils.showToast("同步失败！");
    }

    @Override
    public void onSuccess(Object obj, String des) {
        // Success replies of any other type are ignored without a toast.
        if (obj instanceof CustomBrushObj) {
            CustomBrushObj cBrush = (CustomBrushObj) obj;
            UiUtils.showToast("【" + cBrush.getCbname() + "】同步成功！");
            parent.activity.sendToolChangedEvent();
            AppLogger.logDebug("testzh", "start bmp转png");
            if (cBrush.getCbtype() != 5) {
                RenderLib.convertCBrushFilePngContent(String.valueOf(cBrush.getCbid()), cBrush.getParameterlocal(), cBrush.getPiclocal());
            }
        }
    }
}
