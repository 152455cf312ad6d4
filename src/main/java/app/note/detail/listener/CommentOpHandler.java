/*
 * Turns result messages for blacklist add, blacklist remove and comment deletion into toasts. In
 * each case msg.arg1 equal to 1 means success, and any other value means failure.
 */
package app.note.detail.listener;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import app.util.UiUtils;

public class CommentOpHandler extends Handler {
    public final NoteDetailFragment fragment;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so that
     * thread must have one.
     */
    public CommentOpHandler(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value falls through with no effect.
        switch (msg.what) {
            // 加入黑名单结果
            case 62:
                if (msg.arg1 == 1) {
                    UiUtils.showShortToastRes(R.string.add_blacklist_success);
                } else {
                    UiUtils.showShortToastRes(R.string.add_blacklist_failed);
                }
                break;
            // 移出黑名单结果
            case 63:
                if (msg.arg1 == 1) {
                    UiUtils.showShortToastRes(R.string.remove_blacklist_success);
                } else {
                    UiUtils.showShortToastRes(R.string.remove_blacklist_failed);
                }
                break;
            // 删除评论结果
            case 611:
                if (msg.arg1 == 1) {
                    UiUtils.showShortToastRes(R.string.delete_success);
                    // A successful delete removes mClickedComment from the fragment. That field
                    // must still hold the deleted comment when message 611 arrives, or a different
                    // comment is removed.
                    fragment.removeComment(fragment.mClickedComment);
                } else {
                    UiUtils.showShortToastRes(R.string.delete_failed);
                }
                break;
        }
    }
}
