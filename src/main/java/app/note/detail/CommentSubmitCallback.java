/*
 * Processes the server result for a new top-level comment on NoteDetailActivity. On success it
 * shows the server message or a default toast, makes the bottom bar visible again and empties the
 * comment box and its list. On failure it shows the server message or a generic retry toast. A
 * null result produces no feedback at all.
 */
package app.note.detail;

import static app.util.UiUtils.showShortToastRes;
import static app.util.UiUtils.showToast;

import app.model.CommentResult;
import app.util2.StringUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

public class CommentSubmitCallback implements ResultCallback {
    public final NoteDetailActivity activity;

    public CommentSubmitCallback(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object o, String s) {
        // Unlike onSuccess, this toast is shown without checking whether the activity is
        // destroyed.
        showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object o, String s) {
        if (null != o) {
            CommentResult commentResult = (CommentResult) o;
            int resultCode = commentResult.resultCode;
            int type = commentResult.type;
            int commentId = commentResult.commentId;
            // Success requires resultCode 1 and type 3 together, which is the same rule the reply
            // callback applies.
            if (resultCode == 1 && type == 3) {
                // A blank server message falls back to the local string, so the user always sees
                // some confirmation.
                if (StringUtil.isBlank(commentResult.message)) {
                    showShortToastRes(R.string.make_comments_successfully);
                } else {
                    showToast(commentResult.message);
                }
                // The bottom bar is made visible again once the comment has been accepted.
                activity.setBottomVisibility(true);
                if (activity.isFantan()) {
                    NoteDetailFragment noteDetailFragment = activity.mDetailFragment;
                } else {
                    NoteDetailFragment2 noteDetailFragment2 = activity.mDetailFragment2;
                }
                // Both the visible text and the edit's own list are cleared, so the next comment
                // starts with no text and no leftover entries.
                activity.mCommentEdit.setText("");
                activity.mCommentEdit.clearList();
            } else {
                if (StringUtil.isBlank(commentResult.message)) {
                    showShortToastRes(R.string.data_wrong_retry);
                } else {
                    showToast(commentResult.message);
                }
            }
        }
    }
}
