/*
 * Dialog listener whose right button sends the user to the VIP purchase flow through the note
 * settings fragment's activity; the close and left buttons do nothing here.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import app.util.AppUtils;

public class DialogRightActionListener implements BaseDialog.OnDialogOperateListener {

    public final NoteInfoSettingFragmentNew fragment;

    public DialogRightActionListener(NoteInfoSettingFragmentNew fragment) {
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
        AppUtils.openVipTrading(fragment.mActivity);
    }
}
