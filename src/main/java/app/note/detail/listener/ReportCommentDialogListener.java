/*
 * On confirm, reports the fragment's selected comment to the server through HttpManager, with the
 * reply going to the fragment's handler. The other buttons do nothing.
 */
package app.note.detail.listener;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ReportCommentDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment fragment;

    public ReportCommentDialogListener(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // A child comment is reported by its reply id with kind "noteleaf", and a top-level
        // comment by its vis id with kind "note". The note id is sent as its decimal string.
        boolean isChildComment = fragment.mClickedComment.isChildComment();
        HttpManager.getInstance().reportComment(fragment.mHandler, fragment.mCurrentUserJid, "" + fragment.mNoteId,
                isChildComment ? fragment.mClickedComment.getReplyId() : fragment.mClickedComment.getVisId(),
                isChildComment ? "noteleaf" : "note");
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
