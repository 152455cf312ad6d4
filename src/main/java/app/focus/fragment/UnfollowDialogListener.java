/*
 * Connects a dialog to the fragment: only the right button acts, calling actionUser with false and
 * 2 for the stored position, while the close and left buttons do nothing.
 */
package app.focus.fragment;

import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class UnfollowDialogListener implements BaseDialog.OnDialogOperateListener {

    public final FocusPageContentFragment fragment;
    public final int position;

    public UnfollowDialogListener(FocusPageContentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onRightBtnClicked(Object data) {
        fragment.actionUser(false, 2, position);
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
