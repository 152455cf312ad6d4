/*
 * Receives the loaded backup draft list and posts a BackupDraftsRunnable to the main thread. The
 * fragment's list and adapter are updated there, because Android views must only be touched on
 * that thread.
 */
package app.draft.callback;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.main.draw.fragment.BackupDraftFragment;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.List;

public class BackupDraftsResultCallback implements IFileOperateCallback<List<UiDraft>> {
    public final BackupDraftFragment fragment;

    public BackupDraftsResultCallback(BackupDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileOperateResult(List<UiDraft> result) {
        UiUtils.runOnMainThread(new BackupDraftsRunnable(this, result));
    }
}
