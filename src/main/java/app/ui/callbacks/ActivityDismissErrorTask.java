/*
 * Runnable that, when run, closes the given settings activity's current dialog and then shows the
 * short "data wrong, retry" toast from string resources.
 */
package app.ui.callbacks;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.SettingsActivity;

/**
 * 关闭对话框并提示数据错误的任务。
 */
public class ActivityDismissErrorTask implements Runnable {
    public final SettingsActivity activity;

    public ActivityDismissErrorTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog();
        AppContext.showShortToastRes(R.string.data_wrong_retry);
    }
}
