/*
 * Receives a file operation result and moves it onto the activity's UI thread with runOnUiThread.
 * There, DraftLocalSendRunnable either sends the selected draft locally or shows an error.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;

public class DraftFileOperateCallback implements IFileOperateCallback<Boolean> {

    public final DraftListActivity activity;

    public DraftFileOperateCallback(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileOperateResult(Boolean result) {
        activity.runOnUiThread(new DraftLocalSendRunnable(this, result));
    }
}
