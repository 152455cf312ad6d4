/*
 * On dialog confirm, asks HttpManager to delete fragment.mClickedComment's reply from the note in
 * NoteDetailSimplifyFragment2. The result goes to the fragment's mHandler. The left and close
 * buttons do nothing.
 */
package app.note.detail.listener;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

// 删除评论接口
public class DeleteReplyListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailSimplifyFragment2 fragment;

    public DeleteReplyListener(NoteDetailSimplifyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // The note id and reply id become strings by concatenation with "", and the last argument
        // is the literal "note". mClickedComment must be set before confirm.
        HttpManager.getInstance().deleteReply(fragment.mHandler, fragment.mCurrentUserJid, "" + fragment.mNoteId, "" + fragment.mClickedComment.getNoteReplyId(), "note");
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
