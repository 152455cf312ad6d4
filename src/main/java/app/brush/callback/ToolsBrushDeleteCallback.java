/*
 * Handles the reply to deleting one brush from the tools management list, sent by
 * ToolsBrushDeleteDialogListener. On success the brush at the listener's position loses its
 * used-list entry, its three local files and its database row. The list is then reloaded, the
 * adapter refreshed and a tool-changed event sent; any other outcome shows a toast.
 */
package app.brush.callback;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import app.crashlog.FileHelper;
import app.db.DbAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;

public class ToolsBrushDeleteCallback implements ResultCallback {
    public final ToolsBrushDeleteDialogListener parent;

    public ToolsBrushDeleteCallback(ToolsBrushDeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object obj, String msg) {
        if (parent.activity.isDestroyed)
            return;

        parent.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object obj, String msg) {
        if (parent.activity.isDestroyed)
            return;

        parent.activity.normalUi();

        if (obj instanceof GetUpdateCBResult) {
            GetUpdateCBResult result = (GetUpdateCBResult) obj;
            if (result.isSucceed()) {
                // The brush is looked up by the stored position when the reply arrives, so
                // mDataList must still hold it at that index; its cbid then drives every deletion
                // below.
                CustomBrushObj cbObj = parent.activity.mDataList.get(parent.position).getCbObj();
                CurrentPaintInfo.delCBFromUsedList(cbObj.getCbid());
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + AppHelper.getUsernameBase() + cbObj.getCbid() + ".cb2");
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + AppHelper.getUsernameBase() + cbObj.getCbid() + ".cb1");
                FileHelper.getInstance().deleteFile(parent.activity.mCustomBrushDir + AppHelper.getUsernameBase() + cbObj.getCbid() + ".cb3");
                DbAdapter.getInstance(UiUtils.getAppContext()).deleteCustomBrush(cbObj.getCbid());

                UiUtils.showToast("删除成功！");
                // The reload runs after the database delete, and the adapter is told to redraw
                // only after the reload.
                parent.activity.getLocalCBList();
                parent.activity.mAdapter.notifyDataSetChanged();
                parent.activity.sendToolChangedEvent();
            } else {
                UiUtils.showToast("删除失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
