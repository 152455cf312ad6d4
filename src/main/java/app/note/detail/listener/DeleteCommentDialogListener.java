/*
 * On confirm, asks the server to delete the comment the fragment last stored in mClickedComment.
 * The result is delivered to the fragment's mHandler rather than to a callback in this class.
 */
package app.note.detail.listener;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class DeleteCommentDialogListener implements BaseDialog.OnDialogOperateListener {

    private final NoteDetailFragment2 fragment;

    public DeleteCommentDialogListener(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        boolean isChild = fragment.mClickedComment.isChildComment();
        // Child comments are deleted by reply id with type "noteleaf", and top-level comments by
        // vis id with type "note".
        String id = isChild ? fragment.mClickedComment.getReplyId() : fragment.mClickedComment.getVisId();
        HttpManager.getInstance().deleteComment(fragment.mHandler, fragment.mCurrentUserJid, fragment.mNoteId + "", id, isChild ? "noteleaf" : "note");
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
