package app.note.detail.listener;

import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import java.util.ArrayList;

/**
 * Replaces the comment list with a fresh first page.
 */
public class CommentRefreshCallback implements ResultCallback {

    private final NoteDetailFragment fragment;

    public CommentRefreshCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (fragment.isDestroyed) {
            return;
        }
        // Cleared before the null check, so a null or empty reply leaves the list empty.
        fragment.mCommentList.clear();
        if (null != obj) {
            ArrayList<Comment> list = (ArrayList<Comment>) obj;
            if (null != list && list.size() > 0) {
                fragment.mCommentList.addAll(list);
            }
        }
        // Redrawn, also after a null or empty reply, only when neither the chains nor the together
        // view is shown; otherwise only the data changes.
        if (!fragment.isChains && !fragment.isTogether) {
            if (null != fragment.mCommentAdapter) {
                fragment.mListWrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object info, String extra) {

    }
}
