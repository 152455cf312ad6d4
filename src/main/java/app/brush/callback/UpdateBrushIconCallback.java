/*
 * Handles the reply to a brush icon update; the activity and list position are reached through
 * parent.owner. On success it deletes the brush's old local icon file, starts a download of
 * iconUrl to the same path, writes the new local path and URL into the listed brush object, saves
 * it, and reloads the list. It returns early when the activity is destroyed, and otherwise
 * restores normal UI before any toast.
 */
package app.brush.callback;

import app.db.DbAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.crashlog.FileHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

public class UpdateBrushIconCallback implements ResultCallback {

    public final CbIconUpdateCallback parent;
    public final String iconUrl;

    public UpdateBrushIconCallback(CbIconUpdateCallback parent,
                                   String iconUrl) {
        this.parent = parent;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onFailure(Object reason,
                          String detail) {
        if (parent.owner.activity.isDestroyed) {
            return;
        }
        parent.owner.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object result,
                          String firstPageData) {
        if (parent.owner.activity.isDestroyed) {
            return;
        }
        parent.owner.activity.normalUi();
        if (result instanceof GetUpdateCBResult) {
            GetUpdateCBResult getUpdateCBResult = (GetUpdateCBResult) result;
            if (getUpdateCBResult.isSucceed()) {
                // The icon name is the user base, then the brush id, then ".cb3". For example, id
                // 12 gives base + "12.cb3", the same icon name used when copying and deleting
                // brushes.
                String path3 = AppHelper.getUsernameBase() + parent.owner.activity.mDataList.get(parent.owner.position).getCbObj().getCbid() + ".cb3";
                FileHelper.getInstance().deleteFile(parent.owner.activity.mCustomBrushDir + path3);
                // The download is given no callback, so this method does not wait for the file
                // before updating the record.
                DownloadUtil.getInstance().downloadFile(null, null, iconUrl, parent.owner.activity.mCustomBrushDir, path3);
                CustomBrushObj customBrushObj = parent.owner.activity.mDataList.get(parent.owner.position).getCbObj();
                // The brush object in mDataList is changed in place before the save. The in-memory
                // entry therefore holds the new URL and path even if the database write fails.
                customBrushObj.setIconlocal(parent.owner.activity.mCustomBrushDir + path3);
                customBrushObj.setIconurl(iconUrl);
                // When updateCustomBrush returns false, the method returns after an error toast
                // and skips the list reload and the success toast.
                if (!DbAdapter.getInstance(UiUtils.getAppContext()).updateCustomBrush(
                        2, customBrushObj)) {
                    UiUtils.showToast("本地数据更新失败！");
                    return;
                }
                parent.owner.activity.getLocalCBList();
                parent.owner.activity.mAdapter.notifyDataSetChanged();
                UiUtils.showToast("更新成功！展示可能略有延迟！");
            } else {
                UiUtils.showToast("更新失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
