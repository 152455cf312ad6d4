/*
 * Confirmation listener that deletes the given backup drafts from the fragment when the right
 * button is pressed. The left and close buttons do nothing, so the drafts stay.
 */
package app.draft.callback;

import com.lanberix.huabar.new_version.main.draw.fragment.BackupDraftFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.List;

public class DeleteBackupDialogListener implements BaseDialog.OnDialogOperateListener {
    public final BackupDraftFragment fragment;
    public final List drafts;

    public DeleteBackupDialogListener(BackupDraftFragment fragment, List drafts) {
        this.fragment = fragment;
        this.drafts = drafts;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object params) {
        // Uses the list captured at construction, not the params argument.
        fragment.deleteBackupDrafts(drafts);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
