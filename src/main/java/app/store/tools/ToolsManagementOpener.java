/*
 * On a positive dialog answer, closes ToolsStoreActivity and opens ToolsManagementActivity with a
 * "type" extra chosen from the given integer.
 */
package app.store.tools;

import app.ui.listeners.EmptyDialogListener;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;

public class ToolsManagementOpener extends EmptyDialogListener<Void, Integer> {
    public final ToolsStoreActivity activity;

    public ToolsManagementOpener(ToolsStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOperatePositive(Void params, Integer type) {
        // The store activity finishes before the null check, so a null type just closes it and
        // opens nothing.
        activity.finish();
        if (null == type) {
            return;
        }
        if (type == 2) {
            HIntent.create(activity, ToolsManagementActivity.class)
                    .putExtra("type", 2)
                    .start();
        } else if (type == 3) {
            HIntent.create(activity, ToolsManagementActivity.class)
                    .putExtra("type", 3)
                    .start();
        } else {
            // Any value other than 2 or 3 falls here; for example 5 or 0 opens the screen with
            // type 1.
            HIntent.create(activity, ToolsManagementActivity.class)
                    .putExtra("type", 1)
                    .start();
        }
    }
}
