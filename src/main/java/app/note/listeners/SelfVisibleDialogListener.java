/*
 * Dialog listener for the note settings fragment whose right button makes the note self-visible,
 * turns off the age mark and redraws the list; close and left do nothing.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class SelfVisibleDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteInfoSettingFragmentNew fragment;

    public SelfVisibleDialogListener(NoteInfoSettingFragmentNew fragment) {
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
        fragment.mActivity.setSelfVisible(true);
        fragment.isMarkEnable = false;
        fragment.mAdapter.notifyDataSetChanged();
    }
}
