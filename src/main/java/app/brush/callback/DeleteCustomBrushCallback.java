/*
 * Handles the server reply to a brush delete request. On success it deletes the brush's three
 * local files and its database row, shows a success toast and reloads the list. A failed result
 * shows a failure toast, and any other result type shows a data error toast. Both callbacks return
 * early once the activity is destroyed and otherwise restore normal UI first.
 */
package app.brush.callback;

import app.db.DbAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.crashlog.FileHelper;

import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class DeleteCustomBrushCallback implements ResultCallback {

    public final DeleteBrushDialogListener parent;

    public DeleteCustomBrushCallback(DeleteBrushDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object reason,
                          String detail) {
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
        if (result instanceof GetUpdateCBResult) {
            GetUpdateCBResult res = (GetUpdateCBResult) result;
            if (res.isSucceed()) {
                // Every path and the id are read from mDataList at parent.position. Because of
                // that, the files and row must be removed before getLocalCBList reloads the list.
                // Reloading first could leave that index on another brush or past the end.
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + AppHelper.getUsernameBase() + parent.activity.mDataList.get(parent.position).getCbObj().getCbid() + ".cb2");
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + AppHelper.getUsernameBase() + parent.activity.mDataList.get(parent.position).getCbObj().getCbid() + ".cb1");
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + AppHelper.getUsernameBase() + parent.activity.mDataList.get(parent.position).getCbObj().getCbid() + ".cb3");
                DbAdapter.getInstance(UiUtils.getAppContext()).deleteCustomBrush(parent.activity.mDataList.get(parent.position).getCbObj().getCbid());
                UiUtils.showToast("删除成功！");
                // The list is reloaded from storage, which no longer has the deleted row, before
                // the adapter is notified.
                parent.activity.getLocalCBList();
                parent.activity.mAdapter.notifyDataSetChanged();
            } else {
                UiUtils.showToast("删除失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
