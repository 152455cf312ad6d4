/*
 * Dialog listener for the local draft at a given list position. On the positive action it renames
 * the draft in the repository to the entered text, and passes a DraftUploadCallback that reports
 * the result.
 */
package app.draft.callback;

import app.draft.store.DraftRepository;
import app.ui.listeners.EmptyDialogListener;

import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.openglnew.draft.model.UiDraft;

public class LocalDraftOperate extends EmptyDialogListener<UiDraft, String> {
    public final LocalDraftFragment fragment;
    public final int position;

    public LocalDraftOperate(LocalDraftFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onOperatePositive(UiDraft owner, String result) {
        DraftRepository.getInstance().renameDraft(owner.getIdentity(), result, new DraftUploadCallback(this, owner, result));
    }
}
