/*
 * Click listener that closes the NoteCommentActivity's reply dialog, whichever view was clicked.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.ui.NoteCommentActivity;

public class NoteCommentClickListener implements View.OnClickListener {

    public final NoteCommentActivity activity;

    public NoteCommentClickListener(NoteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.replyCommentDialog.dismiss();
    }
}
