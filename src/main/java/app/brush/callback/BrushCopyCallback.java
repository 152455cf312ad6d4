/*
 * Handles the server reply to a copy-brush request sent by ToolsCopyCbDialogListener. On success
 * it builds a new brush record from the server's new id and the source brush's fields, then clears
 * old local files under that id. It starts downloads of the parameter, icon and picture files,
 * saves the record to the database and refreshes the activity's list. Only the picture download
 * gets a callback, BrushPngConvertCallback, which runs the conversion step on the new record.
 */
package app.brush.callback;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCopyCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

import app.db.DbAdapter;
import app.crashlog.FileHelper;
import app.util.UiUtils;
import app.util2.AppHelper;

public class BrushCopyCallback implements ResultCallback {

    public final ToolsCopyCbDialogListener parent;

    public BrushCopyCallback(ToolsCopyCbDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object obj, String msg) {
        // Once the activity is destroyed, the reply is dropped and neither the UI nor the list is
        // touched.
        if (parent.activity.isDestroyed)
            return;

        parent.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object obj, String msg) {
        if (parent.activity.isDestroyed)
            return;

        // normalUi runs before the reply is inspected, so every outcome that reaches this point
        // gets it, including the data-error branch.
        parent.activity.normalUi();

        if (obj instanceof GetCopyCBResult) {
            GetCopyCBResult result = (GetCopyCBResult) obj;
            if (result.isSucceed()) {
                // The source brush is read at the listener's stored position when the reply
                // arrives, so that index must still be valid in mDataList.
                CustomBrushObj cbObj = parent.activity.mDataList.get(parent.position).getCbObj();
                CustomBrushObj newObj = new CustomBrushObj();
                newObj.setCbid(Integer.valueOf(result.getNewcbid()));
                newObj.setCbname(cbObj.getCbname());
                newObj.setCbsort(cbObj.getCbsort());
                newObj.setCbfrom(cbObj.getCbfrom());
                newObj.setCbtype(cbObj.getCbtype());
                newObj.setPicsize(cbObj.getPicsize());
                newObj.setIconurl(cbObj.getIconurl());
                newObj.setParameter(cbObj.getParameter());
                newObj.setPicurl(cbObj.getPicurl());

                // Clear any stale local files for the new brush id before downloading
                String fileName = AppHelper.getUsernameBase() + result.getNewcbid() + ".cb2";
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + fileName);
                String bmpFileName = AppHelper.getUsernameBase() + result.getNewcbid() + ".cb1";
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + bmpFileName);
                String pngFileName = AppHelper.getUsernameBase() + result.getNewcbid() + ".cb3";
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + pngFileName);

                // Local paths share one naming scheme of username base, new id and extension; with
                // base P and id 42 they are P42.cb2 for the parameters, P42.cb1 for the picture
                // and P42.cb3 for the icon.
                newObj.setParameterlocal(parent.activity.mCustomBrushDir + fileName);
                DownloadUtil.getInstance().downloadFile(null, null, cbObj.getParameter(), parent.activity.mCustomBrushDir, fileName);
                newObj.setIconlocal(parent.activity.mCustomBrushDir + pngFileName);
                DownloadUtil.getInstance().downloadFile(null, null, cbObj.getIconurl(), parent.activity.mCustomBrushDir, pngFileName);

                BrushPngConvertCallback callback = new BrushPngConvertCallback(this);
                // piclocal and parameterlocal are set on newObj before it is handed to the
                // download, because BrushPngConvertCallback reads both paths from the
                // CustomBrushObj it receives.
                newObj.setPiclocal(parent.activity.mCustomBrushDir + bmpFileName);
                DownloadUtil.getInstance().downloadFile(callback, newObj, cbObj.getPicurl(), parent.activity.mCustomBrushDir, bmpFileName);

                DbAdapter.getInstance(UiUtils.getAppContext()).saveCustomBrush(newObj);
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
