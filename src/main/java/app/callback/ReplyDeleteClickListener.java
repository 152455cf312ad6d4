/*
 * Confirm button of the reply delete dialog. When the XMPP connection is up, it asks the game
 * adapter to delete mClickedComment's reply. Otherwise, or on RemoteException, it toasts
 * service_unavailable, and it cancels mDeleteDialog in every case.
 */
package app.callback;

import android.os.RemoteException;
import android.view.View;

import app.util2.AppHelper;
import app.util2.XmppStatusHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteCommentActivity;

public class ReplyDeleteClickListener implements View.OnClickListener {
    public final NoteCommentActivity activity;

    public ReplyDeleteClickListener(NoteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // getGameAdapter is called twice, once for the null check and once for the request; a
            // RemoteException from either call lands in the catch.
            if (XmppStatusHelper.getInstance().isConnected(activity.mXmppFacade, activity)
                    && activity.mXmppFacade.getGameAdapter() != null) {
                activity.mXmppFacade.getGameAdapter()
                        .reqDeleteNoteReply(activity.mClickedComment.getNoteReplyId());
            } else {
                AppHelper.showToastRes(activity, R.string.service_unavailable);
            }
        } catch (RemoteException e) {
            AppHelper.showToastRes(activity, R.string.service_unavailable);
            e.printStackTrace();
        }
        activity.mDeleteDialog.cancel();
    }
}
