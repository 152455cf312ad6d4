/*
 * Fills RecyclingBinActivity's list from a GetCBListResult reply. Unless the activity is
 * destroyed, it first dismisses the dialog. On success it replaces mList with one PaintRecycleBean
 * per returned brush, using each cbid as the bean id, and refreshes the adapter. A failed result
 * or any other reply type leaves the list as it was and shows a toast.
 */
package app.brush.callback;

import android.util.Log;

import app.util.UiUtils;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCBListResult;
import com.lanberix.huabar.new_version.main.draw.activity.RecyclingBinActivity;
import com.lanberix.huabar.new_version.model.PaintRecycleBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

public class RecycleBinCallback implements ResultCallback {
    public final RecyclingBinActivity activity;

    public RecycleBinCallback(RecyclingBinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object caller, String errorInfo) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object caller, String returnInfo) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        if (caller instanceof GetCBListResult) {
            GetCBListResult result = (GetCBListResult) caller;
            if (result.isSucceed()) {
                List<CustomBrushObj> cblist = result.getCblist();
                int size = cblist.size();
                Log.d("testzh ", "get cblist! " + size);

                // Cleared only after a succeeded reply, so a failure keeps the previous entries,
                // while an empty cblist leaves the bin empty.
                activity.mList.clear();

                // Beans are added in the server's cblist order, which is the order the adapter
                // shows.
                for (int i = 0; i < size; i++) {
                    CustomBrushObj tmpObj = cblist.get(i);
                    PaintRecycleBean bean = new PaintRecycleBean();
                    bean.setCbObj(tmpObj);
                    //保存已经删除笔刷ID
                    bean.setId(tmpObj.getCbid());
                    activity.mList.add(bean);
                }

                activity.mAdapter.notifyDataSetChanged();
            } else {
                UiUtils.showToast("获取删除CB列表失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
