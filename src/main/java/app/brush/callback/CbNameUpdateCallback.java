/*
 * Finishes a rename started by CbNameChangeListener. On server success it writes the new name into
 * the in-memory record, saves it to the database and refreshes only the changed row. Each failure
 * level gets its own toast, and normalUi runs before any of them.
 */
package app.brush.callback;

import app.db.DbAdapter;
import app.util.UiUtils;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CbNameUpdateCallback implements ResultCallback {
    public final CbNameChangeListener owner;

    public CbNameUpdateCallback(CbNameChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object extra, String msg) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object extra, String msg) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        if (extra instanceof GetUpdateCBResult) {
            GetUpdateCBResult updateResult = (GetUpdateCBResult) extra;
            if (updateResult.isSucceed()) {
                // The name comes from activity.tmpCBName rather than from the response, so that
                // field must not change between the request and this callback.
                CustomBrushObj cbObj = owner.activity.mDataList.get(owner.position).getCbObj();
                cbObj.setCbname(owner.activity.tmpCBName);
                // The record is renamed in memory before the database write, so a failed write
                // still leaves the new name on the in-memory object.
                boolean updateRet = DbAdapter.getInstance(UiUtils.getAppContext())
                    .updateCustomBrush(1, cbObj);
                if (updateRet) {
                    owner.activity.getLocalCBList();
                    owner.activity.mAdapter.notifyItemChanged(owner.position);
                    UiUtils.showToast("更新成功！");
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
