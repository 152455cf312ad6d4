/*
 * Handles the server's reply to the load-parameter request sent by LoadParameterDialogListener,
 * and restores a custom brush's saved picture and parameter files. When the reply succeeds, it
 * deletes the local .cb1 and .cb2 files for the selected brush and downloads new copies into the
 * activity's custom brush directory. A refused reply, an unexpected reply type or a transport
 * failure shows a toast instead. Each path returns early if the activity is destroyed, and
 * otherwise restores the normal UI first.
 */
package app.brush.callback;

import app.util.UiUtils;
import app.util2.AppHelper;
import app.crashlog.FileHelper;

import com.lanberix.huabar.http.model.LoadCBParameterResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

public class BrushRestoreCallback implements ResultCallback {
    /**
     * Dialog listener that started the request; it supplies the activity and the list index of the
     * brush being restored.
     */
    public final LoadParameterDialogListener owner;

    public BrushRestoreCallback(LoadParameterDialogListener o) {
        this.owner = o;
    }

    @Override
    public void onFailure(Object object, String msg) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object object, String msg) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        if(object instanceof LoadCBParameterResult){
            LoadCBParameterResult r = (LoadCBParameterResult) object;
            if(r.isSucceed()) {
                // Each local name is the user name base, then the brush id, then an extension, so
                // a brush with id 42 uses files ending in 42.cb2 and 42.cb1.
                String localParaFileName = AppHelper.getUsernameBase() +
                        owner.activity.mDataList.get(owner.itemIndex).getCbObj().getCbid() + ".cb2";
                // The old copy is deleted before the download so that the new file takes its path.
                FileHelper.getInstance().deleteFile(owner.activity.mCustomBrushDir + localParaFileName);

                String localPicFileName = AppHelper.getUsernameBase() +
                        owner.activity.mDataList.get(owner.itemIndex).getCbObj().getCbid() + ".cb1";
                FileHelper.getInstance().deleteFile(owner.activity.mCustomBrushDir + localPicFileName);

                // Once both files are written, cached custom brush pens are cleared and the
                // current paint mode is applied again.
                RestoredFilesCallback written = new RestoredFilesCallback(owner.activity);
                // The picture and parameter downloads share one callback object and are requested
                // one after the other. The toast below is shown once both are requested.
                DownloadUtil.getInstance().downloadFile(written, r, r.getPicurl(),
                        owner.activity.mCustomBrushDir, localPicFileName);
                DownloadUtil.getInstance().downloadFile(written, r, r.getParameter(),
                        owner.activity.mCustomBrushDir, localParaFileName);
                UiUtils.showToast("恢复成功！");
            }else{
                UiUtils.showToast("恢复失败！");
            }
        }else{
            UiUtils.showDataErrorToast();
        }
    }
}
