/*
 * Handles the result of downloading one custom brush's picture file during a brush-list sync: a
 * failure shows a sync-failed toast, and a success names the brush in a toast and converts its
 * downloaded files through the native render library.
 */
package app.pay;

import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.RenderLib;

public class BrushSyncCallback implements ResultCallback {

    public final CbListSyncCallback parent;

    public BrushSyncCallback(CbListSyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object data, String message) {
        UiUtils.showToast("同步失败！");
    }

    @Override
    public void onSuccess(Object data, String message) {
        // Only a CustomBrushObj payload is processed; any other data leaves the callback silent.
        if (data instanceof CustomBrushObj) {
            CustomBrushObj cbobj = (CustomBrushObj) data;
            UiUtils.showToast("【" + cbobj.getCbname() + "】同步成功！");
            AppLogger.logDebug("testzh", "start bmp转png");
            AppHelper.initBrushCachePath();
            RenderLib.convertCBrushFilePngContent(String.valueOf(cbobj.getCbid()), cbobj.getParameterlocal(),
                    cbobj.getPiclocal());
        }
    }
}
