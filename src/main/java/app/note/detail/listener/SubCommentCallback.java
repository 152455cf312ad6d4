/*
 * Stores the fetched replies on the comment given at construction and marks its sub-comment list
 * as changed. It then refreshes the comment adapter and the fragment's recommend list. Nothing
 * happens once the fragment is destroyed, and a failure leaves the comment untouched.
 */
package app.note.detail.listener;

import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

import java.util.ArrayList;

public class SubCommentCallback implements ResultCallback {

    private final NoteDetailFragment2 fragment;
    private final Comment comment;

    public SubCommentCallback(NoteDetailFragment2 fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (fragment.isDestroyed) {
            return;
        }

        // A null result is passed unchanged to setSubCommentList.
        ArrayList<Comment> tmpList = (ArrayList<Comment>) obj;
        Comment tmpComment = comment;
        tmpComment.setSubCommentChanged(true);
        tmpComment.setSubCommentList(tmpList);

        if (null != fragment.mCommentListAdapter) {
            fragment.mCommentListAdapter.notifyDataSetChanged();
        }
        fragment.notifyRecommendNoteList();
    }

    @Override
    public void onFailure(Object info, String extra) {
        if (fragment.isDestroyed) {
            return;
        }
    }
}
