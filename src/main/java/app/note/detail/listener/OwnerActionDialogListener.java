/*
 * Confirm-only dialog listener: the right button calls the fragment's actionOwner with false and
 * 2, while the left and close buttons do nothing.
 */
package app.note.detail.listener;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class OwnerActionDialogListener implements BaseDialog.OnDialogOperateListener {

    private final NoteDetailFragment2 fragment;

    public OwnerActionDialogListener(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        fragment.actionOwner(false, 2);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
