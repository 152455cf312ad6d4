/*
 * A confirm dialog whose right button starts the 3D note submission; the left and close buttons do
 * nothing here.
 */
package app.threed.listener;

import com.lanberix.huabar.new_version._3d.activities.NoteSubmitActivity_3D;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class SubmitConfirmDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteSubmitActivity_3D activity;

    public SubmitConfirmDialogListener(NoteSubmitActivity_3D activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        activity.onSubmit();
    }
}
