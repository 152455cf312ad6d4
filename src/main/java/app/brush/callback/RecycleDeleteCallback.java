/*
 * Result callback for permanently deleting the selected brushes in the recycling bin. On success
 * it drops the selected rows, refreshes the adapter, reloads the brush manager, resets the
 * selection and restores the normal UI.
 */
package app.brush.callback;

import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.main.draw.activity.RecyclingBinActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.brush2.BrushManager;
import app.util.UiUtils;

public class RecycleDeleteCallback implements ResultCallback {
    public final RecyclingBinActivity activity;
    public RecycleDeleteCallback(RecyclingBinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object requester, String message) {
        // Nothing is touched once the activity is destroyed, because the callback can arrive after
        // the screen is gone.
        if (activity.isDestroyed) return;
        activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object requester, String message) {
        if (activity.isDestroyed) return;
        // Only a GetUpdateCBResult counts as a response; any other requester object is shown as a
        // data error.
        if (requester instanceof GetUpdateCBResult) {
            GetUpdateCBResult result = (GetUpdateCBResult) requester;
            if (result.isSucceed()) {
                // The loop runs backwards so that removing index i never shifts an element not yet
                // visited. For example, with rows 1 and 2 selected, both are removed, where a
                // forward walk would skip the second.
                for (int i = activity.mList.size() - 1; i >= 0; i--) {
                    if (activity.mList.get(i).isSelected()) {
                        activity.mList.remove(i);
                    }
                }

                activity.mAdapter.notifyDataSetChanged();
                //通知画笔更新
                BrushManager.getInstance(UiUtils.getAppContext()).reload();

                activity.mSelectedCount = 0;
                activity.changeSelectedText();
                //更新Ui
                activity.normalUi();
                UiUtils.showToast("永久删除成功!");
            } else {
                UiUtils.showToast("永久删除失败!");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
