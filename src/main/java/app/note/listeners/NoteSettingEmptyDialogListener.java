/*
 * Gives a dialog a listener whose close, left and right callbacks all do nothing, so pressing any
 * button starts no work on the fragment.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class NoteSettingEmptyDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteInfoSettingFragment fragment;

    public NoteSettingEmptyDialogListener(NoteInfoSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object object) {

    }
}
