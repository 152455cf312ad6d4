/*
 * Confirm handler for clearing the cache. It calls dismissDialog1 first, then asks the IM kit's
 * cache service to clear its cache, with a ClearCacheCallback reporting the outcome.
 */
package app.ui.callbacks;

import android.view.View;

import com.lanberix.huabar.new_version.main.me.activity.SystemSettingsActivity;
import com.taobao.openimui.sample.LoginSampleHelper;

/**
 * 清理缓存的监听。
 */
public class ClearCacheClickListener implements View.OnClickListener {
    public final SystemSettingsActivity activity;

    public ClearCacheClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog1();
        LoginSampleHelper.getInstance().getIMKit().getIMCore().getCacheService().clearCache(new ClearCacheCallback(this));
    }
}
