/*
 * Handles the reply to saving a new brush order in the tools management activity. On success it
 * writes every brush in mDataList back to the database, reloads the local list, leaves ranking
 * mode and sends a tool-changed event. A failure or an unexpected reply only shows a toast and
 * leaves ranking mode on.
 */
package app.brush.callback;

import com.lanberix.huabar.http.model.GetUpdateCBResult;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.db.DbAdapter;
import app.util.UiUtils;

public class RankingSaveCallback implements ResultCallback {

    public final ToolsManagementActivity activity;

    public RankingSaveCallback(ToolsManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object obj, String msg) {
        if (activity.isDestroyed)
            return;

        activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object obj, String msg) {
        if (activity.isDestroyed)
            return;

        activity.normalUi();

        if (obj instanceof GetUpdateCBResult) {
            GetUpdateCBResult result = (GetUpdateCBResult) obj;
            if (result.isSucceed()) {
                int size = activity.mDataList.size();
                for (int i = 0; i < size; i++) {
                    // Each brush object is written in current list order, and all writes finish
                    // before getLocalCBList reloads, so the reload reads the saved rows.
                    DbAdapter.getInstance(UiUtils.getAppContext()).updateCustomBrush(5, activity.mDataList.get(i).getCbObj());
                }
                activity.getLocalCBList();
                activity.mAdapter.notifyDataSetChanged();
                UiUtils.showToast("排序保存成功!");
                activity.isRankingMode = false;
                activity.changeUiRankMode(false);
                activity.sendToolChangedEvent();
            } else {
                UiUtils.showToast("排序保存失败!");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
