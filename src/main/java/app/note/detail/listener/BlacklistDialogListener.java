/*
 * On confirm, asks HttpManager to blacklist the author of the comment the fragment has selected.
 * The result goes to the fragment's handler. The other buttons do nothing.
 */
package app.note.detail.listener;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Purpose of class:
 * 拉黑评论作者的对话框点击
 */

public class BlacklistDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment fragment;

    public BlacklistDialogListener(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // mClickedComment is read when the button is clicked, not when the listener is built. It
        // must be set before confirmation.
        HttpManager.getInstance().addToBlacklist(fragment.mHandler, fragment.mCurrentUserJid, fragment.mClickedComment.getCommentAuthorId());
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
