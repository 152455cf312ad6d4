/*
 * Click listener that asks the system settings activity to delete the files under the relative
 * path "/huaba/common/screen/". How that path is resolved is left to deleteFiles.
 */
package app.ui.callbacks;

import android.view.View;

import com.lanberix.huabar.new_version.main.me.activity.SystemSettingsActivity;

/**
 * 点击删除screen目录文件的监听。
 */
public class ClearScreenClickListener implements View.OnClickListener {
    public final SystemSettingsActivity activity;

    public ClearScreenClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFiles("/huaba/common/screen/");
    }
}
