package app.note.detail.listener;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Only the right button acts and calls actionOwner(false, 2). The close and left buttons do
 * nothing.
 */
public class ActionOwnerDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailSimplifyFragment2 fragment;

    public ActionOwnerDialogListener(NoteDetailSimplifyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object o) {
        fragment.actionOwner(false, 2);
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
