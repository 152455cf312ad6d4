/*
 * Completes custom brush creation once the server answers the createcb request sent by
 * CustomBrushUploadCallback. On success it moves the temporary parameter and picture files to
 * names built from the user base name and the new brush id, saves a CustomBrushObj locally,
 * reloads BrushManager, selects the brush in the renderer, notifies mPaintOperateCallback and
 * finishes the activity.
 */
package app.brush.callback;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCreateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.RenderLib;

import java.util.List;

import app.brush2.BrushManager;
import app.crashlog.FileHelper;
import app.db.DbAdapter;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

public class CreateCustomBrushResultCallback implements ResultCallback {

    /**
     * Upload result list, read at indices 0, 1 and 2 as icon URL, picture URL and parameter, so it
     * must hold at least three Strings.
     */
    public final List list;
    public final CustomBrushUploadCallback parent;

    public CreateCustomBrushResultCallback(CustomBrushUploadCallback customBrushUploadCallback, List list) {
        this.parent = customBrushUploadCallback;
        this.list = list;
    }

    @Override
    public void onFailure(Object param, String des) {
        if (parent.activity.isDestroyed) {
            return;
        }
        // Both outcomes set isCanRepeatUpLoad and restore the normal UI first, so a failed or
        // rejected creation can be retried.
        parent.activity.isCanRepeatUpLoad = true;
        parent.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object obj, String des) {
        if (parent.activity.isDestroyed) {
            return;
        }
        parent.activity.isCanRepeatUpLoad = true;
        parent.activity.normalUi();
        if (obj instanceof GetCreateCBResult) {
            GetCreateCBResult createCBResult = (GetCreateCBResult) obj;
            if (createCBResult.isSucceed()) {
                // Integer.valueOf throws NumberFormatException if cbid is not a decimal integer
                // string.
                int tmpCBId = Integer.valueOf(createCBResult.getCbid());
                UiUtils.showToast("笔刷创建成功！");

                // Example: base name "u" and id 42 give u42.cb2 for the parameters and u42.cb1 for
                // the picture; because later paths are mCustomBrushDir plus the name, the
                // directory string must end with a separator.
                String tmpFileName1 = AppHelper.getUsernameBase() + tmpCBId + ".cb2";
                FileHelper.getInstance().getOrCreateFile(parent.activity.mCustomBrushDir, tmpFileName1);

                String tmpFileName2 = AppHelper.getUsernameBase() + tmpCBId + ".cb1";
                FileHelper.getInstance().getOrCreateFile(parent.activity.mCustomBrushDir, tmpFileName2);

                AppLogger.logDebug("testzh", "newFilepath1 renameFile success! " + tmpFileName1);

                // The target files are created before the renames, and the database record then
                // points at these new paths rather than the temporary ones.
                FileHelper.getInstance().renameFile(parent.parameterPath, parent.activity.mCustomBrushDir + tmpFileName1);

                FileHelper.getInstance().renameFile(parent.picPath, parent.activity.mCustomBrushDir + tmpFileName2);

                AppLogger.logDebug("testzh", "newFilepath2 renameFile success! " + tmpFileName2);

                //缓存创建结果保存到数据库中
                CustomBrushObj cBrush = new CustomBrushObj();
                cBrush.setCbid(tmpCBId);
                cBrush.setCbtype(parent.activity.cbType);
                cBrush.setCbname(parent.activity.cbName);

                cBrush.setParameterlocal(parent.activity.mCustomBrushDir + tmpFileName1);
                cBrush.setParameter((String) list.get(2));

                cBrush.setPiclocal(parent.activity.mCustomBrushDir + tmpFileName2);
                cBrush.setPicurl((String) list.get(1));

                cBrush.setIconlocal(parent.iconPath);
                cBrush.setIconurl((String) list.get(0));
                cBrush.setCbsort(createCBResult.getCbsort());
                cBrush.setCbfrom(1);
                cBrush.setPicsize(parent.activity.picSize);
                cBrush.setCbversion(4);
                if (DbAdapter.getInstance(parent.activity).saveCustomBrush(cBrush)) {
                    AppLogger.logDebug("testzh", "insertCustomBrushDB success! ");
                }

                // The reload runs whether or not saveCustomBrush reported success.
                BrushManager.getInstance(parent.activity).reload();
                AppLogger.logDebug("testzh", "refreshData success! cbid: " + tmpCBId);

                RenderLib
                        .changePenMode(String.valueOf(tmpCBId), 28, parent.activity.mCustomBrushDir + tmpFileName1, parent.activity.mCustomBrushDir + tmpFileName2);
                // Without an operate callback the brush is still saved and selected in the
                // renderer, isCreateSuccess is not set, and the activity finishes anyway.
                if (parent.activity.mPaintOperateCallback != null) {
                    parent.activity.mPaintOperateCallback.setPaintMode(tmpCBId);
                    parent.activity.isCreateSuccess = true;
                } else {
                    UiUtils.showToast("通知主页面失败！");
                }

                parent.activity.finish();
            } else {
                UiUtils.showToast("创建失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
