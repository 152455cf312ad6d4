/*
 * Merges the server's brush list into ToolsManagementActivity's local brushes after a sync
 * request. Each returned brush is matched against mDataList by cbid. A match whose cbsort differs
 * is written back through DbAdapter with update mode 5. An unmatched brush has its three local
 * files deleted, its parameter and icon files downloaded into mCustomBrushDir, and a new database
 * row saved. Afterwards the normal UI returns, getLocalCBList runs and the adapter is refreshed.
 * Every failure path also calls normalUi before its toast, and nothing runs once the activity is
 * destroyed.
 */
package app.brush.callback;

import app.crashlog.FileHelper;
import app.util2.AppHelper;
import app.db.DbAdapter;
import app.util.UiUtils;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCBListResult;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

import java.util.List;

public class SyncBrushCallback implements ResultCallback {

    public final ToolsManagementActivity activity;

    public SyncBrushCallback(ToolsManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object caller, String errorInfo) {
        if (activity.isDestroyed) {
            return;
        }
        activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object caller, String returnInfo) {
        if (activity.isDestroyed) {
            return;
        }
        if (caller instanceof GetCBListResult) {
            GetCBListResult result = (GetCBListResult) caller;
            if (result.isSucceed()) {
                List<CustomBrushObj> cblist = result.getCblist();
                int size = cblist.size();

                for (int i = 0; i < size; i++) {
                    CustomBrushObj tmpObj = cblist.get(i);
                    //local数据库对比
                    boolean isExist = false;
                    // Linear scan of mDataList for each server brush. The loop never adds to
                    // mDataList, so a cbid that appears twice in the server list and not locally
                    // is saved once per occurrence.
                    for (int j = 0; j < activity.mDataList.size(); j++) {
                        if (tmpObj.getCbid() == activity.mDataList.get(j).getCbObj().getCbid()) {
                            isExist = true;
                            //本地的排序重新修改
                            if (tmpObj.getCbsort() != activity.mDataList.get(j).getCbObj().getCbsort()) {
                                // Passes the server's object, not the local entry, so whatever
                                // mode 5 writes comes from the server copy.
                                DbAdapter.getInstance(UiUtils.getAppContext()).updateCustomBrush(5, tmpObj);
                            }
                        }
                    }
                    //本地不存在，则新建，并下载对应文件
                    if (!isExist) {
                        // Each file name is the user name base, then the cbid, then a suffix
                        // (.cb2, .cb1 or .cb3), so cbid 57 gives base + "57.cb2".
                        String paraName = AppHelper.getUsernameBase() + tmpObj.getCbid() + ".cb2";
                        // Any existing file with that name is deleted first, so the download below
                        // writes a fresh file.
                        FileHelper.getInstance().deleteFile(activity.mCustomBrushDir + paraName);

                        String bitmapName = AppHelper.getUsernameBase() + tmpObj.getCbid() + ".cb1";
                        FileHelper.getInstance().deleteFile(activity.mCustomBrushDir + bitmapName);

                        String iconName = AppHelper.getUsernameBase() + tmpObj.getCbid() + ".cb3";
                        FileHelper.getInstance().deleteFile(activity.mCustomBrushDir + iconName);

                        //parameterlocal
                        tmpObj.setParameterlocal(activity.mCustomBrushDir + paraName);
                        //下载文件
                        DownloadUtil.getInstance().downloadFile(null, null, tmpObj.getParameter()
                                , activity.mCustomBrushDir, paraName);
                        //iconlocal
                        tmpObj.setIconlocal(activity.mCustomBrushDir + iconName);
                        //下载文件
                        DownloadUtil.getInstance().downloadFile(null, null, tmpObj.getIconurl()
                                , activity.mCustomBrushDir, iconName);

                        // The row is saved with the parameterlocal and iconlocal paths set above,
                        // right after both downloadFile calls return.
                        DbAdapter.getInstance(UiUtils.getAppContext()).saveCustomBrush(tmpObj);
                    }
                }

                activity.normalUi();
                UiUtils.showToast("同步成功！");

                // Called only after every save and update in the loop has been issued, and before
                // the adapter is notified.
                activity.getLocalCBList();

                activity.mAdapter.notifyDataSetChanged();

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
