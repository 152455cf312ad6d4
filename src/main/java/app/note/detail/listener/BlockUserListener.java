/*
 * On dialog confirm, asks HttpManager to block the author of fragment.mClickedComment on behalf of
 * mCurrentUserJid. The result is delivered to the fragment's mHandler. The left and close buttons
 * do nothing.
 */
package app.note.detail.listener;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Blocks the author of the clicked comment once the dialog is confirmed.
 */
public class BlockUserListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment2 fragment;

    public BlockUserListener(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // mClickedComment is read at confirm time, so the fragment must have set it before the
        // right button is pressed.
        HttpManager.getInstance().blockUser(fragment.mHandler, fragment.mCurrentUserJid, fragment.mClickedComment.getCommentAuthorId());
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
