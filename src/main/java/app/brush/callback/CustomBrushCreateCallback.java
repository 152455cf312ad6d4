/*
 * Handles the server reply to the create-brush request that CustomTextureUploadCallback sends
 * after uploading the texture files. On success it renames the local parameter and picture files
 * to names built from the new cbid and stores a CustomBrushObj in the local database. It then
 * reloads the BrushManager, points the renderer at the new texture and finishes the activity. It
 * reads the owner's activity and file paths, and the uploaded URL list must hold the icon, picture
 * and parameter URLs at indexes 0, 1 and 2.
 */
package app.brush.callback;

import app.brush2.BrushManager;
import app.crashlog.FileHelper;
import app.db.DbAdapter;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCreateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import java.util.List;

/**
 * 新建笔刷接口回调
 */

public class CustomBrushCreateCallback implements ResultCallback {
    public final CustomTextureUploadCallback owner;
    public final List uploadedUrls;

    public CustomBrushCreateCallback(CustomTextureUploadCallback owner, List uploadedUrls) {
        this.owner = owner;
        this.uploadedUrls = uploadedUrls;
    }

    @Override
    public void onFailure(Object t, String errMsg) {
        // A reply can arrive after the activity is destroyed; in that case the method returns
        // before touching any of its views.
        if (owner.activity.isDestroyed) {
            return;
        }
        // Uploading is re-enabled so the user can try again after this reply.
        owner.activity.isCanRepeatUpLoad = true;
        owner.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object t, String message) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.isCanRepeatUpLoad = true;
        owner.activity.normalUi();

        if (t instanceof GetCreateCBResult) {
            GetCreateCBResult ccbResult = (GetCreateCBResult) t;
            if (ccbResult.isSucceed()) {
                // Integer.valueOf throws NumberFormatException if the server returns a cbid that
                // is not numeric.
                int cbid = Integer.valueOf(ccbResult.getCbid());
                AppLogger.logDebug("testzh", "new Cbid is: " + cbid);
                UiUtils.showToast("笔刷创建成功！");
                // For example, with cbid 42 the parameter file becomes getUsernameBase() +
                // "42.cb2" and the picture file ends in "42.cb1", both under mCustomBrushDir.
                String newFilepath1 = AppHelper.getUsernameBase() + cbid + ".cb2";
                FileHelper.getInstance().getOrCreateFile(owner.activity.mCustomBrushDir, newFilepath1);
                String newFilepath2 = AppHelper.getUsernameBase() + cbid + ".cb1";
                FileHelper.getInstance().getOrCreateFile(owner.activity.mCustomBrushDir, newFilepath2);
                AppLogger.logDebug("testzh", "newFilepath1 renameFile success! " + newFilepath1);
                // The temporary files held by the owner are moved onto the names created above.
                FileHelper.getInstance().renameFile(owner.parameterPath, owner.activity.mCustomBrushDir + newFilepath1);
                FileHelper.getInstance().renameFile(owner.picPath, owner.activity.mCustomBrushDir + newFilepath2);
                AppLogger.logDebug("testzh", "newFilepath2 renameFile success! " + newFilepath2);

                CustomBrushObj cob = new CustomBrushObj();
                cob.setCbid(cbid);
                cob.setCbtype(5);
                cob.setCbname(owner.activity.mTvTextureTitle.getText().toString());
                cob.setParameterlocal(owner.activity.mCustomBrushDir + newFilepath1);
                // Index 2 is the parameter URL, matching the iconurl, picurl and parameter order
                // that CustomTextureUploadCallback used in its request.
                cob.setParameter((String)uploadedUrls.get(2));
                cob.setPiclocal(owner.activity.mCustomBrushDir + newFilepath2);
                cob.setPicurl((String)uploadedUrls.get(1));
                cob.setIconlocal(owner.iconPath);
                cob.setIconurl((String)uploadedUrls.get(0));
                cob.setCbsort(ccbResult.getCbsort());//将笔刷排序设置为新建笔刷时服务端返回的排序号
                cob.setCbfrom(1);
                cob.setPicsize(owner.activity.getTextureSize());
                cob.setCbversion(4);
                if (DbAdapter.getInstance(owner.activity).saveCustomBrush(cob)) {
                    AppLogger.logDebug("testzh", "insertCustomBrushDB success! ");
                }
                // The reload comes after the database insert so that the manager picks up the new
                // brush.
                BrushManager.getInstance(owner.activity).reload();
                AppLogger.logDebug("testzh", "refreshData success! cbid: " + cbid);
                RenderLib.changeMaterTexture(String.valueOf(cbid), owner.activity.mCustomBrushDir + newFilepath1, owner.activity.mCustomBrushDir + newFilepath2);
                CurrentPaintInfo.get().setCurrMaterTexture(cob);
                owner.activity.finish();
                owner.activity.finish();
            } else {
                UiUtils.showToast("创建失败！");
            }
        } else
            UiUtils.showDataErrorToast();
    }
}
