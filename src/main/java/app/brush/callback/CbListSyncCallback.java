/*
 * Handles the server's custom brush list during a sync. For each returned record it deletes the
 * local .cb2, .cb1 and .cb3 files, points the record at fresh local paths and starts downloads of
 * its parameter and icon files. It then replaces the database rows, clears the brush cache and
 * reloads the activity's list. After success the loading UI stays up for five seconds via
 * NormalUiRunnable; every failure path restores it at once and shows a toast.
 */
package app.brush.callback;

import android.os.Handler;

import app.brush2.BrushManager;
import app.crashlog.FileHelper;
import app.db.DbAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCBListResult;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import java.util.List;

public class CbListSyncCallback implements ResultCallback {
    public final ToolsManagementActivity activity;
    public final int position;

    public CbListSyncCallback(ToolsManagementActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(Object extra, String msg) {
        if (activity.isDestroyed) {
            return;
        }
        activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object extra, String msg) {
        if (activity.isDestroyed) {
            return;
        }
        if (extra instanceof GetCBListResult) {
            GetCBListResult result = (GetCBListResult) extra;
            if (result.isSucceed()) {
                List<CustomBrushObj> cblist = result.getCblist();
                // The count is stored in a static on ToolsManagementActivity, so other code can
                // read it later; an empty list stores 0 and skips the loop.
                ToolsManagementActivity.totalSynSize = cblist.size();
                for (int i = 0; i < ToolsManagementActivity.totalSynSize; i++) {
                    // Each name is the user base name plus the cbid plus an extension, so cbid 42
                    // maps to base + "42.cb2", "42.cb1" and "42.cb3" inside mCustomBrushDir.
                    String paramFileName = AppHelper.getUsernameBase() +
                        cblist.get(i).getCbid() +
                        ".cb2";
                    // The .cb1 file is deleted here but not downloaded again in this loop.
                    FileHelper.getInstance().deleteFile(activity.mCustomBrushDir + paramFileName);
                    String cb1FileName = AppHelper.getUsernameBase() +
                        cblist.get(i).getCbid() +
                        ".cb1";
                    FileHelper.getInstance().deleteFile(activity.mCustomBrushDir + cb1FileName);
                    String iconFileName = AppHelper.getUsernameBase() +
                        cblist.get(i).getCbid() +
                        ".cb3";
                    FileHelper.getInstance().deleteFile(activity.mCustomBrushDir + iconFileName);

                    // The local path is set from the computed name whether or not the download
                    // that follows succeeds.
                    cblist.get(i).setParameterlocal(activity.mCustomBrushDir + paramFileName);
                    DownloadUtil.getInstance().downloadFile(null, null,
                        cblist.get(i).getParameter(), activity.mCustomBrushDir, paramFileName);
                    cblist.get(i).setIconlocal(activity.mCustomBrushDir + iconFileName);
                    DownloadUtil.getInstance().downloadFile(null, null,
                        cblist.get(i).getIconurl(), activity.mCustomBrushDir, iconFileName);
                }
                //同步服务器纹理到本地
                DbAdapter.getInstance(UiUtils.getAppContext()).replaceCustomBrushes(cblist, position);
                //清空纹理缓存
                BrushManager.clearCache();
                //更新UI列表
                activity.getLocalCBList();
                activity.mAdapter.notifyDataSetChanged();
                //更新最近使用画笔
                if (position == 1) {
                    CurrentPaintInfo.cleanRecentlyUsedList();
                    RenderLib.clearAllCBrushPen();
                }
                //延时恢复UI设置
                new Handler().postDelayed(new NormalUiRunnable(this), 5000);
                UiUtils.showToast("同步成功！");
            } else {
                activity.normalUi();
                UiUtils.showToast("同步失败！");
            }
        } else {
            activity.normalUi();
            UiUtils.showDataErrorToast();
        }
    }
}
