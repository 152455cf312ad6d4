/*
 * Finishes the category change begun by ClassifyChangeListener. Unless the activity is destroyed,
 * it restores the normal UI on every path. On a succeeded GetUpdateCBResult it saves the changed
 * entry through DbAdapter with update mode 4, calls getLocalCBList and refreshes the adapter. A
 * failed result or any other reply type only shows a toast.
 */
package app.brush.callback;

import app.db.DbAdapter;
import app.util.UiUtils;

import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ClassifyUpdateCallback implements ResultCallback {

    public final ClassifyChangeListener owner;

    public ClassifyUpdateCallback(ClassifyChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object caller, String errorInfo) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object caller, String returnInfo) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        if (caller instanceof GetUpdateCBResult) {
            GetUpdateCBResult result = (GetUpdateCBResult) caller;
            if (result.isSucceed()) {
                //本地数据库更新
                DbAdapter.getInstance(UiUtils.getAppContext()).updateCustomBrush(4
                        , owner.activity.mDataList.get(owner.position).getCbObj());
                // Runs after the database write and before notifyDataSetChanged, so the adapter is
                // told about whatever list this call leaves in mDataList.
                owner.activity.getLocalCBList();
                owner.activity.mAdapter.notifyDataSetChanged();
                UiUtils.showToast("更新成功！");
            } else {
                UiUtils.showToast("更新失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
