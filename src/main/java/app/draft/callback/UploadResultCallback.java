/*
 * Receives the uploaded draft table and, unless the fragment is detached, posts an
 * UploadResultRunnable to the main thread to report the outcome.
 */
package app.draft.callback;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.main.draw.fragment.BackupDraftFragment;
import com.lanberix.openglnew.draft.model.DraftTable;

public class UploadResultCallback implements IFileOperateCallback<DraftTable> {
    public final BackupDraftFragment fragment;

    public UploadResultCallback(BackupDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileOperateResult(DraftTable result) {
        // A detached fragment gets no dialog dismissal and no toast.
        if (fragment.isDetached()) {
            return;
        }
        UiUtils.runOnMainThread(new UploadResultRunnable(this, result));
    }
}
