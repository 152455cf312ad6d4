/*
 * Listener for a fragment dialog in which only the right button acts, opening the VIP trading
 * screen from the fragment's activity; the close and left buttons add no behaviour of their own.
 */
package app.note.listeners;

import app.util.AppUtils;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class NoteSettingExitDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteInfoSettingFragment fragment;

    public NoteSettingExitDialogListener(NoteInfoSettingFragment fragment) {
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
        AppUtils.openVipTrading(fragment.mActivity);
    }
}
