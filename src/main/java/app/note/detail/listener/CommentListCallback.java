package app.note.detail.listener;

import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import java.util.ArrayList;

/**
 * Replaces the fragment's comment list with the fetched comments.
 */
public class CommentListCallback implements ResultCallback {
    public final NoteDetailFragment fragment;

    public CommentListCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result, String message) {
        if (fragment.isDestroyed) {
            return;
        }

        // The list is cleared before the null and empty checks, so such results leave it empty.
        // Notify runs only after items were added, outside chains and together mode.
        fragment.mCommentList.clear();
        if (result != null){
            ArrayList<Comment> resultList = (ArrayList<Comment>)result;
            if (resultList != null && resultList.size() > 0) {
                fragment.mCommentList.addAll(resultList);
                if (!fragment.isChains && !fragment.isTogether && fragment.mCommentAdapter != null) {
                    fragment.mListWrapper.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailure(Object result, String message) {

    }
}
