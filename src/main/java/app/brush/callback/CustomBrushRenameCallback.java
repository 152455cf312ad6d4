/*
 * Handles the server reply to a rename started by PaintNameModifyListener, using that listener's
 * position and the new name it left in the activity's tmpCBName. On a successful GetUpdateCBResult
 * it renames the brush in the used list, in the list item and in the database, then refreshes the
 * row and sends the tool-changed event.
 */
package app.brush.callback;

import app.db.DbAdapter;
import app.util.UiUtils;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

/**
 * 笔刷重命名接口回调
 */
public class CustomBrushRenameCallback implements ResultCallback {
    public final PaintNameModifyListener owner;

    public CustomBrushRenameCallback(PaintNameModifyListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object t, String errMsg) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object t, String message) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        if (t instanceof GetUpdateCBResult) {
            GetUpdateCBResult gcbrResult = (GetUpdateCBResult) t;
            if (gcbrResult.isSucceed()) {
                // The object is changed in place, so the list item holds the new name even if the
                // database update below returns false.
                CustomBrushObj cboj = owner.activity.mDataList.get(owner.position).getCbObj();
                CurrentPaintInfo.updateInfoFromUsedList(cboj.getCbid(), 1, owner.activity.tmpCBName);
                cboj.setCbname(owner.activity.tmpCBName);
                // Mode 1 is passed to updateCustomBrush; the list reload and row notification run
                // only when it returns true.
                if (DbAdapter.getInstance(UiUtils.getAppContext()).updateCustomBrush(1, cboj)) {
                    owner.activity.getLocalCBList();
                    owner.activity.mAdapter.notifyItemChanged(owner.position);
                    UiUtils.showToast("更新成功！");
                    owner.activity.sendToolChangedEvent();
                } else {
                    UiUtils.showToast("本地数据更新失败！");
                }
            } else {
                UiUtils.showToast("更新失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
