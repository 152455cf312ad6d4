/*
 * Cancel button for NoteCommentActivity's delete dialog: it calls cancel on mDeleteDialog, so any
 * cancel listener set on that dialog also runs.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.ui.NoteCommentActivity;

public class DeleteDialogCancelListener implements View.OnClickListener {
    public final NoteCommentActivity activity;

    public DeleteDialogCancelListener(NoteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mDeleteDialog.cancel();
    }
}
