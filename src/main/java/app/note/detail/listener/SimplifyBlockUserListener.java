/*
 * Same blocking request as BlockUserListener, but for NoteDetailSimplifyFragment2. On confirm it
 * sends mCurrentUserJid and the clicked comment's author id to HttpManager.blockUser, with results
 * going to mHandler. The left and close buttons do nothing.
 */
package app.note.detail.listener;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Blocks the author of the clicked comment once the dialog is confirmed.
 */
public class SimplifyBlockUserListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailSimplifyFragment2 fragment;

    public SimplifyBlockUserListener(NoteDetailSimplifyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // mClickedComment is read at confirm time, so it must be set before the right button is
        // pressed.
        HttpManager.getInstance().blockUser(fragment.mHandler, fragment.mCurrentUserJid, fragment.mClickedComment.getCommentAuthorId());
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
