/*
 * Handles a texture download for the texture style screen: on success it prepares the brush cache
 * path, records the texture in the local database, closes the progress dialog, shows a toast and
 * applies the texture; on failure it closes the dialog and shows a retry toast.
 */
package app.editor.callbacks;

import app.db.DbAdapter;
import app.util.AppContext;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.activity.TextureStyleActivity;

public class TextureDownloadCallback implements ResultCallback {
    public final TextureStyleActivity activity;

    public TextureDownloadCallback(TextureStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String url) {
        activity.mDialog.dismiss();
        AppContext.showToast("下载失败，请稍后重试！");
    }

    @Override
    public void onSuccess(Object object, String path) {
        if (object instanceof CustomBrushObj) {
            CustomBrushObj downloadTexture = (CustomBrushObj) object;
            AppHelper.initBrushCachePath();
            // A failed database update only adds a toast; the texture is still applied.
            if (!DbAdapter.getInstance(AppContext.getAppContext()).updateCustomBrush(7, downloadTexture)) {
                AppContext.showToast("本地数据更新失败！");
            }
            activity.mDialog.dismiss();
            AppContext.showToast("加载成功！");
            activity.changeTexture(downloadTexture);
        }
    }
}
