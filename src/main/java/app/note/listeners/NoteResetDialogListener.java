/*
 * Hooks the reset confirmation dialog to the fragment: only the right button acts, calling
 * resetNoteInfo; the close and left buttons do nothing here.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoResettingFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class NoteResetDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteInfoResettingFragment fragment;

    public NoteResetDialogListener(NoteInfoResettingFragment fragment) {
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
        // 点击重置按钮(保存)
        fragment.resetNoteInfo();
    }
}
