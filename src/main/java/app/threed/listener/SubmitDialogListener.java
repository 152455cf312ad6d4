/*
 * Same button handling as SubmitConfirmDialogListener: only the right button acts, calling the
 * activity's onSubmit.
 */
package app.threed.listener;

import com.lanberix.huabar.new_version._3d.activities.NoteSubmitActivity_3D;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class SubmitDialogListener implements BaseDialog.OnDialogOperateListener  {
    public final NoteSubmitActivity_3D activity;

    public SubmitDialogListener(NoteSubmitActivity_3D activity) {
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
