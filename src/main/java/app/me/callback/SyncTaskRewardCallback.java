/*
 * Applies the task reward sync reply to MePageFragment. Both outcomes clear isSyncTaskReward. A
 * "y" reply sets AppHelper.countD to 1, and any other non-blank reply sets it to 0, before the
 * messages are rebuilt.
 */
package app.me.callback;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class SyncTaskRewardCallback implements ResultCallback {
    public final MePageFragment fragment;

    public SyncTaskRewardCallback(MePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result, String msg) {
        fragment.isSyncTaskReward = false;
        // A null or blank reply returns early, so countD keeps its old value and the messages are
        // not rebuilt, unlike the failure path.
        if (result == null || AppHelper.isBlank(result.toString())) {
            return;
        }
        if ("y".equals(result.toString())) {
            AppHelper.countD = 1;
        } else {
            AppHelper.countD = 0;
        }
        fragment.initMessages();
    }

    @Override
    public void onFailure(Object result, String msg) {
        fragment.isSyncTaskReward = false;
        fragment.initMessages();
    }
}
