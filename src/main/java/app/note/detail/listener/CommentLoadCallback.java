/*
 * Appends a further page of comments to NoteDetailFragment's list. Only when neither the chains
 * nor the together view is shown does it report the inserted range to the list wrapper. The swipe
 * indicator is stopped on every outcome. A null or empty page shows the "no more comments" toast,
 * and a failure shows a load-failed toast.
 */
package app.note.detail.listener;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import java.util.ArrayList;

public class CommentLoadCallback implements ResultCallback {

    private final NoteDetailFragment fragment;

    public CommentLoadCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        fragment.stopSwipe(fragment.mSwipeLayout);
        if (null != obj) {
            ArrayList<Comment> list = (ArrayList<Comment>) obj;
            if (null != list && list.size() > 0) {
                // The list grows whichever view is shown; only the range notification depends on
                // the comment view being visible.
                fragment.mCommentList.addAll(list);
                if (!fragment.isChains && !fragment.isTogether) {
                    if (null != fragment.mListWrapper) {
                        // The list shows mListWrapper, one header row above the comments: with 20
                        // old and 10 new items the range starts at 30 - 10 + 1 = 21.
                        fragment.mListWrapper.notifyItemRangeInserted(fragment.mCommentList.size() - list.size() + 1, list.size());
                    }
                }
            } else {
                UiUtils.showShortToastRes(R.string.note_no_more_comment);
            }
        } else {
            UiUtils.showShortToastRes(R.string.note_no_more_comment);
        }
    }

    @Override
    public void onFailure(Object info, String extra) {
        UiUtils.showShortToastRes(R.string.load_comment_failed);
        fragment.stopSwipe(fragment.mSwipeLayout);
    }
}
