/*
 * Listener for the note editor's retry dialog. The right button calls initWritePage with false,
 * and the left and close buttons do nothing.
 */
package app.callback;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.NoteWriteActivity;

public class NoteWriteRetryListener implements BaseDialog.OnDialogOperateListener {
    public final NoteWriteActivity activity;

    public NoteWriteRetryListener(NoteWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object data) {
        activity.initWritePage(false);
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
