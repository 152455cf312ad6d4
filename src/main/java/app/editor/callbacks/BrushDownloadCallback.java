/*
 * Handles the result of a brush download for the painting tool list screen. On success it prepares
 * the brush cache path, converts the brush's PNG content natively, records the brush in the local
 * database, closes the progress dialog, selects the brush as paint mode through the screen's
 * callback and finishes the screen. On failure it shows a retry toast and closes the dialog.
 */
package app.editor.callbacks;

import app.db.DbAdapter;
import app.util.AppContext;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.activity.PaintingToolListActivity;

public class BrushDownloadCallback implements ResultCallback {
    public final PaintingToolListActivity activity;

    public BrushDownloadCallback(PaintingToolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String cachePath) {
        AppContext.showToast("下载失败，请稍后重试！");
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(Object object, String cachePath) {
        // Any other result type leads to no action at all.
        if (object instanceof CustomBrushObj) {
            CustomBrushObj downloadBrush = (CustomBrushObj) object;
            AppHelper.initBrushCachePath();
            // 转换下载笔刷的png内容
            RenderLib.convertCBrushFilePngContent(String.valueOf(downloadBrush.getCbid()), downloadBrush.getParameterlocal(), downloadBrush.getPiclocal());
            // A failed database update only adds a toast; the rest of the success path still runs.
            if (!DbAdapter.getInstance(AppContext.getAppContext()).updateCustomBrush(7, downloadBrush)) {
                AppContext.showToast("本地数据更新失败！");
            }
            activity.dismissDialog();
            AppContext.showToast("下载成功！");
            if (activity.mPaintOperateCallback != null) {
                activity.mPaintOperateCallback.setPaintMode(downloadBrush.getCbid());
            }
            activity.finish();
        }
    }
}
