/*
 * Handles the server reply to a brush copy request. On a successful result it builds a new brush
 * record. The record takes its id from the reply and its name, sort, source, type, size, URLs and
 * parameter from the brush at the listener's position. It then clears any local files under the
 * new id, starts three downloads into the activity's custom brush directory, saves the record and
 * reloads the list. Both callbacks return early once the activity is destroyed, and otherwise
 * restore normal UI before reporting.
 */
package app.brush.callback;

import app.db.DbAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.crashlog.FileHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCopyCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

public class CopyCustomBrushCallback implements ResultCallback {

    public final CopyBrushDialogListener parent;

    public CopyCustomBrushCallback(CopyBrushDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object reason,
                          String detail) {
        // After destruction no view or toast work is done, so a late reply cannot touch a dead
        // screen.
        if (parent.activity.isDestroyed) {
            return;
        }
        parent.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object result,
                          String firstPageData) {
        if (parent.activity.isDestroyed) {
            return;
        }
        parent.activity.normalUi();
        if (result instanceof GetCopyCBResult) {
            GetCopyCBResult getCopyCBResult = (GetCopyCBResult) result;
            if (getCopyCBResult.isSucceed()) {
                // The source brush is read from mDataList at the listener's position before the
                // list is reloaded below, so the index still refers to the brush that was copied.
                CustomBrushObj customBrushObj = parent.activity.mDataList.get(parent.position).getCbObj();
                CustomBrushObj newCarrier = new CustomBrushObj();
                // The new id comes from the reply; the fields below are copied from the source
                // record.
                newCarrier.setCbid(Integer.valueOf(getCopyCBResult.getNewcbid()));
                newCarrier.setCbname(customBrushObj.getCbname());
                newCarrier.setCbsort(customBrushObj.getCbsort());
                newCarrier.setCbfrom(customBrushObj.getCbfrom());
                newCarrier.setCbtype(customBrushObj.getCbtype());
                newCarrier.setPicsize(customBrushObj.getPicsize());
                newCarrier.setIconurl(customBrushObj.getIconurl());
                newCarrier.setParameter(customBrushObj.getParameter());
                newCarrier.setPicurl(customBrushObj.getPicurl());
                // Local names are the user base, then the new id, then a suffix. For example, id
                // 57 gives base + "57.cb2". Each file is deleted first so a leftover file with
                // that name is cleared before the download writes it.
                String path = AppHelper.getUsernameBase() + getCopyCBResult.getNewcbid() + ".cb2";
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + path);
                String path3 = AppHelper.getUsernameBase() + getCopyCBResult.getNewcbid() + ".cb1";
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + path3);
                String path2 = AppHelper.getUsernameBase() + getCopyCBResult.getNewcbid() + ".cb3";
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + path2);
                // Each local path is set on the record next to the download that fills it: .cb2
                // from the parameter URL, .cb3 from the icon URL, and .cb1 from the picture URL.
                newCarrier.setParameterlocal(parent.activity.mCustomBrushDir + path);
                // The parameter and icon downloads are given no callback or data. Only the picture
                // download gets CustomBrushPngCallback, with newCarrier as its data.
                DownloadUtil.getInstance().downloadFile(null, null, customBrushObj.getParameter(), parent.activity.mCustomBrushDir, path);
                newCarrier.setIconlocal(parent.activity.mCustomBrushDir + path2);
                DownloadUtil.getInstance().downloadFile(null, null, customBrushObj.getIconurl(), parent.activity.mCustomBrushDir, path2);
                CustomBrushPngCallback callback = new CustomBrushPngCallback(this);

                newCarrier.setPiclocal(parent.activity.mCustomBrushDir + path3);
                DownloadUtil.getInstance().downloadFile(callback, newCarrier, customBrushObj.getPicurl(), parent.activity.mCustomBrushDir, path3);
                // The record is saved with its local paths right after the downloads are started;
                // this method does not wait for them to finish.
                DbAdapter.getInstance(UiUtils.getAppContext()).saveCustomBrush(newCarrier);
                // The local list is reloaded from storage before the adapter is told its data
                // changed, so the new brush can appear in the list.
                parent.activity.getLocalCBList();
                parent.activity.mAdapter.notifyDataSetChanged();
                UiUtils.showToast("另存成功！");
            } else {
                UiUtils.showToast("另存失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
