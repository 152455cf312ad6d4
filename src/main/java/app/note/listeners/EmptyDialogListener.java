/*
 * Dialog listener for the note settings fragment in which all three callbacks are empty, for
 * dialogs that need a listener but no reaction to any button.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class EmptyDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteInfoSettingFragmentNew fragment;

    public EmptyDialogListener(NoteInfoSettingFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {

    }
}
