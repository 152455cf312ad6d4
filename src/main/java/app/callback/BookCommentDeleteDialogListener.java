/*
 * When the delete dialog is confirmed, asks the server to delete the comment that the book-view
 * activity last marked as clicked. The reply goes to the activity's handler.
 */
package app.callback;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.MyBookLookActivity;

public class BookCommentDeleteDialogListener implements BaseDialog.OnDialogOperateListener {

    public final MyBookLookActivity activity;

    public BookCommentDeleteDialogListener(MyBookLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object tag) {
        // A child comment is deleted by its reply id under type "bookleaf". A top-level comment is
        // deleted by its visible id under type "book". The note id becomes a string by
        // concatenation.
        boolean childComment = activity.mClickedComment.isChildComment();
        HttpManager.getInstance().deleteComment(activity.handler, activity.selfJid, "" + activity.mNoteId,
                childComment ? activity.mClickedComment.getReplyId() : activity.mClickedComment.getVisId(),
                childComment ? "bookleaf" : "book");
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }

}
