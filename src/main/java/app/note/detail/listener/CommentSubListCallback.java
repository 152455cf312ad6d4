package app.note.detail.listener;

import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import java.util.ArrayList;

/**
 * Stores a fetched sub-comment list on one comment and refreshes the list. Results that arrive
 * after the fragment is destroyed are dropped.
 */
public class CommentSubListCallback implements ResultCallback {
    public final Comment comment;
    public final NoteDetailFragment fragment;

    public CommentSubListCallback(NoteDetailFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onFailure(Object result, String message) {
        if (fragment.isDestroyed) {
            return;
        }

    }

    @Override
    public void onSuccess(Object result, String message) {
        if (fragment.isDestroyed) {
            return;
        }

        // The result must be an ArrayList of Comment. A null result is passed on unchanged.
        ArrayList<Comment> resultList = (ArrayList<Comment>)result;
        comment.setSubCommentChanged(true);
        comment.setSubCommentList(resultList);
        if (fragment.mListWrapper != null) {
            fragment.mListWrapper.notifyDataSetChanged();
        }
    }
}
