/*
 * Result callback for restoring the selected recycled brushes. On success each selected brush gets
 * the server's max sort value, has its three local files deleted and downloaded again, and is
 * saved to the database. The selected rows are then removed, the brush manager is reloaded and a
 * tool-changed event is sent.
 */
package app.brush.callback;

import app.brush2.BrushManager;
import app.db.DbAdapter;
import app.crashlog.FileHelper;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.main.draw.activity.RecyclingBinActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

public class RecycleRestoreCallback implements ResultCallback {
    public final RecyclingBinActivity activity;

    public RecycleRestoreCallback(RecyclingBinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object requester, String message) {
        // A destroyed activity is left alone; otherwise the busy UI is ended before the error
        // toast.
        if (activity.isDestroyed) return;
        activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object requester, String message) {
        if (activity.isDestroyed) return;

        if (requester instanceof GetUpdateCBResult) {
            GetUpdateCBResult result = (GetUpdateCBResult) requester;
            if (result.isSucceed()) {
                int maxSort = result.getMaxsort();
                // Files are restored only when maxSort is positive. With zero or less, the
                // selected rows are still removed below and the success toast still shows.
                if (maxSort > 0) {
                    for (int i = 0; i < activity.mList.size(); i++) {
                        if (activity.mList.get(i).isSelected) {
                            CustomBrushObj cbObj = activity.mList.get(i).cbObj;
                            // Every selected brush receives the same maxSort value.
                            cbObj.setCbsort(maxSort);

                            // Each brush has three files named from the username base plus the
                            // brush id, with the .cb1, .cb2 and .cb3 suffixes. The old copies are
                            // deleted before the downloads write new ones into the same directory.
                            String cb2Name = AppHelper.getUsernameBase() + cbObj.getCbid() + ".cb2";
                            FileHelper.getInstance().deleteFile(activity.mCustomBrushDir + cb2Name);

                            String cb1Name = AppHelper.getUsernameBase() + cbObj.getCbid() + ".cb1";
                            FileHelper.getInstance().deleteFile(activity.mCustomBrushDir + cb1Name);

                            String cb3Name = AppHelper.getUsernameBase() + cbObj.getCbid() + ".cb3";
                            FileHelper.getInstance().deleteFile(activity.mCustomBrushDir + cb3Name);

                            BrushSyncResultCallback recoverBrushCallBack = new BrushSyncResultCallback(this);
                            // The local path is set before each download so that the saved
                            // database record points at the file that download writes. Only the
                            // .cb1 download carries a callback: a BrushSyncResultCallback wrapping
                            // this one.
                            cbObj.setPiclocal(activity.mCustomBrushDir + cb1Name);
                            DownloadUtil.getInstance().downloadFile(recoverBrushCallBack, cbObj, cbObj.getPicurl(), activity.mCustomBrushDir, cb1Name);

                            cbObj.setParameterlocal(activity.mCustomBrushDir + cb2Name);
                            DownloadUtil.getInstance().downloadFile(null, null, cbObj.getParameter(), activity.mCustomBrushDir, cb2Name);

                            cbObj.setIconlocal(activity.mCustomBrushDir + cb3Name);
                            DownloadUtil.getInstance().downloadFile(null, null, cbObj.getIconurl(), activity.mCustomBrushDir, cb3Name);
                            DbAdapter.getInstance(UiUtils.getAppContext()).saveCustomBrush(cbObj);
                        }
                    }
                }

                // The loop runs backwards so that each removal leaves the unvisited lower indices
                // unchanged.
                for (int i = activity.mList.size() - 1; i >= 0; i--) {
                    if (activity.mList.get(i).isSelected()) {
                        activity.mList.remove(i);
                    }
                }

                activity.mAdapter.notifyDataSetChanged();
                BrushManager.getInstance(UiUtils.getAppContext()).reload();

                activity.mSelectedCount = 0;
                activity.changeSelectedText();
                //更新ui
                activity.normalUi();
                UiUtils.showToast("恢复成功!");
                // The tool-changed event is sent last, after the list and the brush manager
                // reflect the restore.
                activity.sendToolChangedEvent();
            } else {
                UiUtils.showToast("恢复失败!");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
