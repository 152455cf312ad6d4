/*
 * Dialog button listener for the talent board. Only the right button acts: it calls
 * actionUser(false, 2) for the fragment's mCurrentPosition, read at the moment the button is
 * pressed. Left and close do nothing.
 */
package welsato.callback;

import com.lanberix.huabar.new_version.main.home.welsato.fragment.BoardTalentFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class TalentActionDialogListener implements BaseDialog.OnDialogOperateListener {
    public final BoardTalentFragment fragment;

    public TalentActionDialogListener(BoardTalentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object o) {
        fragment.actionUser(false, 2, fragment.mCurrentPosition);
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
