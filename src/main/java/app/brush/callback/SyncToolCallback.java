/*
 * Handles the server's reply to the save-parameter request, which is the last step of syncing a
 * tool. It reaches the activity, item index and mode through SaveParameterCallback and its
 * SaveParameterDialogListener. A successful GetUpdateCBResult shows a success toast and, in mode
 * 1, opens the selling-details editor for that brush. A refused reply or any other reply type
 * shows an error toast.
 */
package app.brush.callback;

import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailsEditActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class SyncToolCallback implements ResultCallback {
    public final SaveParameterCallback owner;
    public SyncToolCallback(SaveParameterCallback o) {
        this.owner = o;
    }

    @Override
    public void onFailure(Object object, String msg) {
        owner.owner.activity.normalUi();
        if (owner.owner.activity.isDestroyed) {
            return;
        }
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object object, String msg) {
        if (owner.owner.activity.isDestroyed) {
            return;
        }
        owner.owner.activity.normalUi();
        if ((object instanceof GetUpdateCBResult)) {
            GetUpdateCBResult r = (GetUpdateCBResult) object;
            if (r.isSucceed()) {
                UiUtils.showToast("同步成功！");
                if (owner.owner.mode == 1) {
                    // The brush id is read again from mDataList at itemIndex when the reply
                    // arrives.
                    int tmpCbid = owner.owner.activity.mDataList.get(owner.owner.itemIndex).getCbObj().getCbid();
                    AppLogger.logDebug("testzh", "2 itemIndex is: " + owner.owner.itemIndex);
                    AppLogger.logDebug("testzh", "2 tmpCbid is: " + tmpCbid);
                    // The editor receives the brush id under "key" and the activity's tool type
                    // under "type".
                    HIntent.create(owner.owner.activity, ToolsSellingDetailsEditActivity.class)
                            .putExtra("key", tmpCbid)
                            .putExtra("type", owner.owner.activity.mToolType)
                            .start();
                }
            } else {
                UiUtils.showToast("同步失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
