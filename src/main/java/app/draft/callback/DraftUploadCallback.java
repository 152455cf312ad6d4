/*
 * Callback for a draft rename that carries the operate listener, the draft and the new title. Once
 * the file operation reports back, it posts DraftRenameRunnable to the main thread.
 */
package app.draft.callback;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.openglnew.draft.model.UiDraft;

public class DraftUploadCallback implements IFileOperateCallback<Void> {
    public final LocalDraftOperate owner;
    public final UiDraft draft;
    public final String title;

    public DraftUploadCallback(LocalDraftOperate owner, UiDraft draft, String title) {
        this.owner = owner;
        this.draft = draft;
        this.title = title;
    }

    @Override
    public void onFileOperateResult(Void result) {
        UiUtils.runOnMainThread(new DraftRenameRunnable(this));
    }
}
