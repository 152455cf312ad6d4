/*
 * Completes a custom brush download for the tools classify fragment. On success it converts the
 * downloaded files, updates the database, dismisses the dialog, switches the paint mode to the
 * brush and finishes the activity. On failure it dismisses the dialog and shows a retry toast.
 */
package app.draft.callback;

import app.db.DbAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.main.draw.fragment.PaintingToolsClassifyFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.RenderLib;

public class BrushDownloadCallback implements ResultCallback {
    public final PaintingToolsClassifyFragment fragment;

    public BrushDownloadCallback(PaintingToolsClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object requester, String message) {
        fragment.mDialog.dismiss();
        UiUtils.showToast("下载失败，请稍后重试！");
    }

    @Override
    public void onSuccess(Object requester, String message) {
        // Only a CustomBrushObj requester is handled; any other object leaves the dialog and the
        // activity as they are.
        if (requester instanceof CustomBrushObj) {
            CustomBrushObj brush = (CustomBrushObj) requester;
            // The cache path is initialised before the conversion, which takes the brush id as a
            // string plus the brush's local parameter and picture paths.
            AppHelper.initBrushCachePath();
            RenderLib.convertCBrushFilePngContent(String.valueOf(brush.getCbid()),
                    brush.getParameterlocal(), brush.getPiclocal());
            // A failed database update only shows a toast; loading still completes.
            if (!DbAdapter.getInstance(UiUtils.getAppContext()).updateCustomBrush(7, brush)) {
                UiUtils.showToast("本地数据更新失败！");
            }
            fragment.mDialog.dismiss();
            UiUtils.showToast("加载成功！");
            if (fragment.mPaintOperateCallback != null)
                fragment.mPaintOperateCallback.setPaintMode(brush.getCbid());

            fragment.mActivity.finish();
        }
    }
}
