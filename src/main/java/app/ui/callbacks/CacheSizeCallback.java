/*
 * Receives the cache size from the IM kit's cache service and stores it on the settings activity
 * divided by 1024 and truncated; for example, 5120.0 becomes 5 and 1000.0 becomes 0. The follow-up
 * check is posted to the main handler. Errors and progress are ignored.
 */
package app.ui.callbacks;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.main.me.activity.SystemSettingsActivity;

/**
 * 缓存文件大小的回调。
 */
public class CacheSizeCallback implements IWxCallback {
    public final SystemSettingsActivity activity;

    public CacheSizeCallback(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... objects) {
        if (objects != null && objects.length > 0) {
            double value = (Double) objects[0];
            activity.cacheSize = (int) (value / 1024);
            HuabaApplication.getMainHandler().post(new CacheSizeCheckTask(this));
        }
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onProgress(int i) {

    }
}
