/*
 * Exit dialog listener: the left button finishes the activity without saving, the right button
 * calls saveNote with isNetDraft and true, and close does nothing.
 */
package app.note.write;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class NoteExitListener implements BaseDialog.OnDialogOperateListener {
    public final NoteWriteActivity1 activity;

    public NoteExitListener(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
        activity.todoFinish();
    }

    @Override
    public void onRightBtnClicked(Object object) {
        //保存草稿
        activity.saveNote(activity.isNetDraft, true);
    }
}
