/*
 * Dialog listener whose only action is on the right button, which calls the fragment's
 * startCreateLabelActivity; the left and close buttons have empty bodies.
 */
package app.community.content;

import com.lanberix.huabar.new_version.main.community.fragment.CommunityPageContentFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class CreateLabelDialogListener implements BaseDialog.OnDialogOperateListener {
    public final CommunityPageContentFragment fragment;

    public CreateLabelDialogListener(CommunityPageContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        // The data passed in by the dialog is not used.
        fragment.startCreateLabelActivity();
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
