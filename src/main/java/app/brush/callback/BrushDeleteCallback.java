/*
 * Handles the server reply to the delete request sent by BrushDeleteDialogListener. The brush id
 * comes from CurrentPaintInfo's paint mode, the same value the request sent. On success that id is
 * removed from the used list, its three local files and its database row are deleted, BrushManager
 * reloads and the activity finishes.
 */
package app.brush.callback;

import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import app.brush2.BrushManager;
import app.crashlog.FileHelper;
import app.db.DbAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;

public class BrushDeleteCallback implements ResultCallback {

    public final BrushDeleteDialogListener parent;

    public BrushDeleteCallback(BrushDeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object obj, String msg) {
        if(parent.activity.isDestroyed)
            return;

        parent.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object obj, String msg) {
        if(parent.activity.isDestroyed)
            return;

        // normalUi runs before the reply is checked, so every outcome that reaches here gets it.
        parent.activity.normalUi();

        if (obj instanceof GetUpdateCBResult) {
            GetUpdateCBResult result = (GetUpdateCBResult) obj;
            if (result.isSucceed()) {
                CurrentPaintInfo.delCBFromUsedList(CurrentPaintInfo.get().getPaintMode());
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + AppHelper.getUsernameBase() + CurrentPaintInfo.get().getPaintMode() + ".cb2");
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + AppHelper.getUsernameBase() + CurrentPaintInfo.get().getPaintMode() + ".cb1");
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + AppHelper.getUsernameBase() + CurrentPaintInfo.get().getPaintMode() + ".cb3");
                DbAdapter.getInstance(UiUtils.getAppContext()).deleteCustomBrush(CurrentPaintInfo.get().getPaintMode());
                // The reload runs after the file and database deletions, so whatever it reads
                // already lacks the removed brush's files and row.
                BrushManager.getInstance(UiUtils.getAppContext()).reload();

                UiUtils.showToast("删除成功！");
                // The editing screen closes only on success; on failure the activity stays open.
                parent.activity.finish();
            } else {
                UiUtils.showToast("删除失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
