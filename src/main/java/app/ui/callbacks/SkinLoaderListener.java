/*
 * Receives the skin loader's start, failure and success events for the settings activity. Both
 * outcomes clear the activity's isChangingSkin flag at once. They then post a follow-up task to
 * the main handler with a 500 ms delay: SkinChangeFailedTask on failure, SkinChangedRunnable on
 * success.
 */
package app.ui.callbacks;

import app.util.AppContext;

import com.lanberix.huabar.new_version.main.me.activity.SettingsActivity;
import com.lanberix.huabar.skin.listener.ILoaderListener;

/**
 * 修改皮肤成功或失败时的回调。
 */
public class SkinLoaderListener implements ILoaderListener {
    public final SettingsActivity activity;
    /**
     * 标识修改皮肤时是否需要对用户进行消息通知。
     */
    public final boolean notifyFailure;

    public SkinLoaderListener(SettingsActivity activity, boolean notifyFailure) {
        this.activity = activity;
        this.notifyFailure = notifyFailure;
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onFailed() {
        activity.isChangingSkin = false;
        AppContext.getMainHandler().postDelayed(new SkinChangeFailedTask(this), 500);
    }

    @Override
    public void onSuccess() {
        activity.isChangingSkin = false;
        AppContext.getMainHandler().postDelayed(new SkinChangedRunnable(this), 500);
    }
}
