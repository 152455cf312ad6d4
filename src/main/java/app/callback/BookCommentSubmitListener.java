/*
 * Sends the comment typed in a dialog's EditText through HttpManager.sendBookComment and then
 * closes the dialog. The request carries the viewer's jid, the book owner's jid, the note id, the
 * nickname and the book name, and replies to the activity's handler.
 */
package app.callback;

import android.view.View;
import android.widget.EditText;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.MyBookLookActivity;

public class BookCommentSubmitListener implements View.OnClickListener {
    public final MyBookLookActivity activity;
    public final EditText input;
    public final CommonDialog dialog;

    public BookCommentSubmitListener(MyBookLookActivity activity, EditText input, CommonDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time with no emptiness check, so an empty comment is sent as
        // is.
        HttpManager.getInstance().sendBookComment(activity.handler,
                activity.selfJid, activity.mBookBean.getJid(), activity.mNoteId,
                6,
                "2", AppHelper.getNicknameOrUsername(),
                activity.mBookBean.getBookName(), input.getText().toString());
        dialog.dismiss();
    }
}
