/*
 * Processes the server result for a reply to a comment on NoteDetailActivity. On success it shows
 * a toast, converts the stored @-mention list, resets the reply dialog and passes the new comment
 * to whichever detail fragment is active. Any other result only shows a failure toast. Both paths
 * return early if the activity is destroyed and close the progress dialog first.
 */
package app.note.detail;

import static app.util.UiUtils.getString2;
import static app.util.UiUtils.showShortToastRes;
import static app.util.UiUtils.showToastOrFallback;

import app.model.CommentResult;
import app.util.UserUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;

import java.util.List;

public class CommentReplyCallback implements ResultCallback {
    public final NoteDetailActivity activity;
    /**
     * Raw @-mention list captured when the reply was sent, converted in onSuccess.
     */
    public final List list;
    public final Comment comment;
    public final String content;

    public CommentReplyCallback(NoteDetailActivity activity, List list,
                                Comment comment, String content) {
        this.activity = activity;
        this.list = list;
        this.comment = comment;
        this.content = content;
    }

    @Override
    public void onFailure(Object o, String s) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object object, String s) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        CommentResult commentResult = (CommentResult) object;
        int resultCode = commentResult.resultCode;
        int type = commentResult.type;
        int commentId = commentResult.commentId;
        // Both conditions must hold, so a resultCode of 1 with any type other than 3 still takes
        // the failure branch.
        if (resultCode == 1 && type == 3) {
            // The server's message is preferred, and the local reply_success string is shown only
            // as the fallback.
            showToastOrFallback(commentResult.message,
                    getString2(R.string.reply_success));
            // The local variable shadows the field, so this.list is the raw input and list is the
            // converted UserAt list, built with an offset of 0.
            List<UserAt> list =
                    UserUtils.addLocationOffset(this.list, 0);
            // The reply dialog may not have been created yet, hence the null check before reset.
            if (activity.mCommentReplyDialog != null) {
                activity.mCommentReplyDialog.reset();
            }
            // isFantan picks the target fragment: mDetailFragment when true, mDetailFragment2
            // otherwise, and each is skipped if it is null.
            if (activity.isFantan()) {
                if (null != activity.mDetailFragment) {
                    activity.mDetailFragment.addComment(commentResult,
                            comment, content, list);
                }
            } else {
                if (null != activity.mDetailFragment2) {
                    activity.mDetailFragment2.addComment(commentResult,
                            comment, content, list);
                }
            }

        } else {
            showToastOrFallback(commentResult.message,
                    getString2(R.string.reply_failed));
        }
    }
}
