/*
 * When the dialog's right button is confirmed, sends an operation on the author of the last
 * clicked comment, on behalf of the current user. The reply is routed to the book-view activity's
 * handler, and the other buttons are ignored.
 */
package app.callback;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.MyBookLookActivity;

public class CommentAuthorDialogListener implements BaseDialog.OnDialogOperateListener {

    public final MyBookLookActivity activity;

    public CommentAuthorDialogListener(MyBookLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object tag) {
        HttpManager.getInstance().operateCommentAuthor(activity.handler, activity.selfJid,
                activity.mClickedComment.getCommentAuthorId());
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
