/*
 * Dialog listener for NoteReadActivity: the right button starts uploadImageToQN, while the close
 * and left buttons run no code.
 */
package app.callback;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.NoteReadActivity;

public class NoteReadDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteReadActivity activity;

    public NoteReadDialogListener(NoteReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object o) {
        // The object passed with the click is not used.
        activity.uploadImageToQN();
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
