/*
 * Applies the server's daily-task statuses to the list shown on screen, matching tasks by task
 * type. An empty result or a failure marks every task with status 1 through setTaskStatus. A
 * result whose size differs from the local list triggers a full reload through initData instead.
 * isGettingAll is cleared on both success and failure.
 */
package app.ui.callbacks;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.DailyTaskActivity;
import com.lanberix.huabar.new_version.model.DailyTask;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class DailyTaskListCallback implements ResultCallback {
    public final DailyTaskActivity activity;
    public final ArrayList taskList;

    public DailyTaskListCallback(DailyTaskActivity activity, ArrayList list) {
        this.activity = activity;
        this.taskList = list;
    }

    @Override
    public void onSuccess(Object result, String message) {
        if (activity.isDestroyed) return;
        activity.isGettingAll = false;
        ArrayList resultList = (ArrayList) result;
        if (resultList.size() == 0) {
            UiUtils.showToastRes(R.string.data_wrong_retry);
            activity.setTaskStatus(taskList, 1);
            return;
        }
        // A differing count means the task set changed, so the list is rebuilt rather than
        // patched.
        boolean noAdjust = resultList.size() == taskList.size();
        if (!noAdjust) {
            activity.initData();
            return;
        }
        if (noAdjust) {
            int count = 0;
            for (DailyTask outerTask : (ArrayList<DailyTask>) taskList) {
                for (DailyTask innerTask : (ArrayList<DailyTask>) resultList) {
                    if (outerTask.getTaskType().equals(innerTask.getTaskType())) {
                        // Server status 1 becomes local status 2; any other server status becomes
                        // local 1.
                        if (innerTask.getTaskStatus() == 1)
                            outerTask.setTaskStatus(2);
                        else {
                            outerTask.setTaskStatus(1);
                            // count limits the toast to the first unfinished task carrying a
                            // non-blank message, so several such tasks still show only one toast.
                            if (!AppHelper.isBlank(innerTask.getMsg()) && count == 0) {
                                UiUtils.showToast(innerTask.getMsg());
                                count++;
                            }
                        }
                    }
                }
            }
            activity.mAdapter.notifyDataSetChanged();
            activity.checkAll();
        }

    }

    @Override
    public void onFailure(Object errorMessage, String exception) {
        if (activity.isDestroyed) return;
        activity.isGettingAll = false;
        activity.setTaskStatus(taskList, 1);
    }
}
