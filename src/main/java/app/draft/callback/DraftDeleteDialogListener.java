/*
 * Dialog listener for confirming local draft deletion. Only the right button acts; close and left
 * do nothing here.
 */
package app.draft.callback;

import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class DraftDeleteDialogListener implements BaseDialog.OnDialogOperateListener {
    public final LocalDraftFragment fragment;

    public DraftDeleteDialogListener(LocalDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }

    /**
     * The right button starts the actual delete of the fragment's local drafts, and the dialog's
     * data argument is ignored.
     */
    @Override
    public void onRightBtnClicked(Object data) {
        fragment.deleteLocalDrafts();
    }
}
