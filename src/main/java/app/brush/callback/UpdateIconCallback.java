/*
 * Completes a tool icon change after the server accepts the new icon URL. For the brush at the
 * listener's index, it deletes the local .cb3 icon and starts downloading the new icon to the same
 * path. It then points the used-paint info and the brush object at that path and URL, and saves
 * the brush to the local database. If the database update succeeds, it reloads the list, refreshes
 * the adapter and sends a tool-changed event; each kind of failure shows its own toast.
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
import com.lanberix.openglnew.bean.CurrentPaintInfo;

public class UpdateIconCallback implements ResultCallback {
    public final IconUploadCallback owner;
    /**
     * URL returned by the icon upload. It is sent to the server and stored on the brush after the
     * server accepts it.
     */
    public final String iconUrl;

    public UpdateIconCallback(IconUploadCallback mCallback, String iconUrl) {
        this.owner = mCallback;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onFailure(Object object, String msg) {
        if (owner.listener.activity.isDestroyed) {
            return;
        }
        owner.listener.activity.normalUi();
        UiUtils.showDataErrorToast();

    }

    @Override
    public void onSuccess(Object object, String msg) {
        if (owner.listener.activity.isDestroyed) {
            return;
        }
        owner.listener.activity.normalUi();
        if((object instanceof GetUpdateCBResult)){
            GetUpdateCBResult r = (GetUpdateCBResult) object;
            if(r.isSucceed()) {
                CustomBrushObj obj = owner.listener.activity.mDataList.get(owner.listener.index).getCbObj();
                String localIconFileName = AppHelper.getUsernameBase() +
                        obj.getCbid() + ".cb3";
                // For a brush with id 42, the icon path is the custom brush directory, then the
                // user name base, then 42.cb3.
                FileHelper.getInstance().deleteFile(owner.listener.activity.mCustomBrushDir + localIconFileName);

                // The download is started with no callback, and the code goes straight on to
                // record the local path and URL.
                DownloadUtil.getInstance().downloadFile(null, null, iconUrl,
                        owner.listener.activity.mCustomBrushDir, localIconFileName);
                CurrentPaintInfo.updateInfoFromUsedList(obj.getCbid(), 2,owner.listener.activity.mCustomBrushDir + localIconFileName);
                obj.setIconlocal(owner.listener.activity.mCustomBrushDir + localIconFileName);
                obj.setIconurl(iconUrl);
                boolean succeed = DbAdapter.getInstance(UiUtils.getAppContext()).updateCustomBrush(2,obj);
                if(succeed) {
                    // The list is reloaded before notifyDataSetChanged so that the adapter redraws
                    // with the updated brush.
                    owner.listener.activity.getLocalCBList();
                    owner.listener.activity.mAdapter.notifyDataSetChanged();
                    UiUtils.showToast("更新成功！展示可能略有延迟！");
                    owner.listener.activity.sendToolChangedEvent();
                }else {
                    UiUtils.showToast("本地数据更新失败！");
                }
            }else{
                UiUtils.showToast("更新失败！");
            }
        }else{
            UiUtils.showDataErrorToast();
        }
    }
}
