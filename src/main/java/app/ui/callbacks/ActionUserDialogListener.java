/*
 * Dialog listener for a note on the collections preview screen: only the right button acts,
 * calling the activity's actionUser with the note, false and 2, while the close and left buttons
 * do nothing.
 */
package app.ui.callbacks;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.activity.PreciousCollectionsPreviewActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ActionUserDialogListener implements BaseDialog.OnDialogOperateListener {
    public final PreciousCollectionsPreviewActivity activity;
    public final Note note;

    public ActionUserDialogListener(PreciousCollectionsPreviewActivity activity, Note note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        activity.actionUser(note, false, 2);
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
