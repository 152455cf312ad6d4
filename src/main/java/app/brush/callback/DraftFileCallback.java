/*
 * Receives the draft table from a file operation and hands it to DraftUploadRunnable on the UI
 * thread. It skips this if DraftListActivity is already destroyed.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.openglnew.draft.model.DraftTable;

public class DraftFileCallback implements IFileOperateCallback<DraftTable> {
    public final DraftListActivity activity;

    public DraftFileCallback(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileOperateResult(DraftTable table) {
        if (activity.isDestroyed()) {
            return;
        }
        // A null table is passed on as well, and DraftUploadRunnable reports it as a failure.
        activity.runOnUiThread(new DraftUploadRunnable(this, table));
    }
}
