/*
 * Makes the dialog's confirm button call actionOwner(false, 2) on the note detail fragment. The
 * close and left buttons do nothing. The arguments are fixed, so every confirmation issues the
 * same call.
 */
package app.note.detail.listener;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ActionOwnerDialogListener2 implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment fragment;

    public ActionOwnerDialogListener2(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        fragment.actionOwner(false, 2);
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
