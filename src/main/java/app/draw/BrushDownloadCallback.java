/*
 * Handles the server reply to a custom-brush repair request. A successful LoadCBParameterResult
 * deletes the brush's two local files, downloads new copies of the picture and the parameter file,
 * and clears the render library's custom brush pens. The picture download reports to a
 * RepairResultCallback, which completes the repair. A reply that failed or is not a
 * LoadCBParameterResult ends in a toast, and each callback returns quietly once the writer is
 * destroyed.
 */
package app.draw;

import com.lanberix.huabar.http.model.LoadCBParameterResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;

import app.crashlog.FileHelper;
import app.util.UiUtils;
import app.util2.AppHelper;

public class BrushDownloadCallback implements ResultCallback {
    public final NewOpenglWriter writer;
    public final String brushName;

    public BrushDownloadCallback(NewOpenglWriter writer, String brushName) {
        this.writer = writer;
        this.brushName = brushName;
    }

    @Override
    public void onFailure(Object data, String errorMessage) {
        if (writer.isDestroyed) return;
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object data, String errorMessage) {
        if (writer.isDestroyed) {
            return;
        }
        if (data instanceof LoadCBParameterResult) {
            LoadCBParameterResult mParamsResult = (LoadCBParameterResult) data;
            if (mParamsResult.isSucceed()) {
                // Both names are the user-name prefix plus the brush name: for prefix P and brush
                // "ink" they are "Pink.cb2" here and "Pink.cb1" below, both under
                // writer.mCustomBrushDir.
                String paramFileName = AppHelper.getUsernameBase() + brushName + ".cb2";
                FileHelper.getInstance().deleteFile(writer.mCustomBrushDir + paramFileName);
                String filename = AppHelper.getUsernameBase() + brushName + ".cb1";
                FileHelper.getInstance().deleteFile(writer.mCustomBrushDir + filename);
                RepairResultCallback callback = new RepairResultCallback(this);
                DownloadUtil.getInstance().downloadFile(callback, brushName, mParamsResult.getPicurl(), writer.mCustomBrushDir, filename);
                // The parameter file is requested with no callback, so only the picture download
                // decides the success or failure toast.
                DownloadUtil.getInstance().downloadFile(null, null, mParamsResult.getParameter(), writer.mCustomBrushDir, paramFileName);
                // Runs right after both downloads are requested.
                RenderLib.clearAllCBrushPen();
            } else {
                // The toast says the repair did not succeed and to try again later.
                UiUtils.showToast("修复未成功，请稍后再试！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }

    }
}
