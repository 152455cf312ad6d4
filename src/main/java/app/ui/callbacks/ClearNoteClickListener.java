/*
 * Click listener that asks the system settings activity to delete the files under the relative
 * path "/huaba/common/note/". How that path is resolved is left to deleteFiles.
 */
package app.ui.callbacks;

import android.view.View;

import com.lanberix.huabar.new_version.main.me.activity.SystemSettingsActivity;

/**
 * 点击删除note目录文件的监听。
 */
public class ClearNoteClickListener implements View.OnClickListener {

    public final SystemSettingsActivity activity;

    public ClearNoteClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFiles("/huaba/common/note/");
    }
}
