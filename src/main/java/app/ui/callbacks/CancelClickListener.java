/*
 * Click listener that only calls the activity's dismissDialog1; it deletes no cache.
 */
package app.ui.callbacks;

import android.view.View;

import com.lanberix.huabar.new_version.main.me.activity.SystemSettingsActivity;

/**
 * 取消清理缓存的监听。
 */
public class CancelClickListener implements View.OnClickListener {
    public final SystemSettingsActivity activity;

    public CancelClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog1();
    }
}
