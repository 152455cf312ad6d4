/*
 * Records a finished video view in the daily-task list when the server replies with status "1".
 * The first task of type "video" has its finished count raised and mLastRefreshTime stamped, then
 * the task list is re-checked and redrawn.
 */
package app.ui.callbacks;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.me.activity.DailyTaskActivity;
import com.lanberix.huabar.new_version.model.DailyTask;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class VideoTaskCallback implements ResultCallback {
    public final DailyTaskActivity activity;

    public VideoTaskCallback(DailyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String message) {
        // A null or blank result is ignored; otherwise the result must be a Map.
        if (result == null || AppHelper.isBlank(result.toString())) return;
        Map jo = (Map) result;

        if ("1".equals(jo.get("status"))) {
            for (DailyTask item : activity.mTaskList) {
                if (!"video".equals(item.getTaskType())) continue;
                // A video task whose status is not 0 stops the whole update, skipping checkAll and
                // the adapter refresh.
                if (item.getTaskStatus() != 0) {
                    return;
                }
                item.setFinishedNum(item.getFinishedNum() + 1 + "");
                activity.mLastRefreshTime = System.currentTimeMillis();
                break;
            }
            activity.checkAll();
            activity.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object errorMessage, String exception) {

    }
}
