/*
 * Receives a DraftTable from a local draft upload and posts DraftUploadResultRunnable to the main
 * thread, unless the fragment is already detached.
 */
package app.draft.callback;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.openglnew.draft.model.DraftTable;

public class DraftUploadCallback2 implements IFileOperateCallback<DraftTable> {
    public final LocalDraftFragment fragment;

    public DraftUploadCallback2(LocalDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileOperateResult(DraftTable table) {
        // Detachment is checked on the calling thread before posting, so a result that arrives
        // after detaching is dropped.
        if (fragment.isDetached()) return;
        UiUtils.runOnMainThread(new DraftUploadResultRunnable(this, table));
    }
}
