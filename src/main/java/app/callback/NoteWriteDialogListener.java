package app.callback;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.NoteWriteActivity;

public class NoteWriteDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteWriteActivity activity;

    public NoteWriteDialogListener(NoteWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object data) {
        activity.saveNote(activity.isNetDraft, true);
    }

    @Override
    public void onLeftBtnClicked() {
        activity.todoFinish();
    }

    @Override
    public void onCloseBtnClicked() {
    }

}
