/*
 * Receives the outcome of a local draft delete and hands it, with this callback, to
 * DraftDeleteResultRunnable on the main thread.
 */
package app.draft.callback;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;

public class DraftDeleteCallback implements IFileOperateCallback<Boolean> {
    public final LocalDraftFragment fragment;

    public DraftDeleteCallback(LocalDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileOperateResult(Boolean result) {
        UiUtils.runOnMainThread(new DraftDeleteResultRunnable(this, result));
    }
}
