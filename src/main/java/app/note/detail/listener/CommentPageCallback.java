/*
 * Handles a page of comments for NoteDetailFragment2. The refreshFlag given at construction
 * decides between replacing the list ("0") and appending to it. An empty page marks comments as
 * exhausted and disables load-more; a filled page clears that mark and refreshes the comment
 * adapters. When the fragment holds a specific comment id, it then moves to that comment once the
 * data is in.
 */
package app.note.detail.listener;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

import java.util.ArrayList;

public class CommentPageCallback implements ResultCallback {

    private final NoteDetailFragment2 fragment;
    private final String refreshFlag;

    public CommentPageCallback(NoteDetailFragment2 fragment, String refreshFlag) {
        this.fragment = fragment;
        this.refreshFlag = refreshFlag;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (fragment.isDestroyed) {
            return;
        }
        // The swipe finishes before the null check, so a null result still ends the refresh
        // animation.
        fragment.finishSwipe(fragment.mSwipeLayout);
        if (null == obj) {
            return;
        }

        ArrayList<Comment> tmpList = (ArrayList<Comment>) obj;
        if (null == tmpList || tmpList.size() <= 0) {
            // 没有更多评论了
            fragment.mSwipeLayout.setLoadMoreEnabled(false);
            fragment.isNoMoreComment = true;
            fragment.isFinishLoadMore = true;
            // The four adapters are notified only when mHeaderAdapter is set. Without it, the
            // exhausted flags above are still updated.
            if (null == fragment.mHeaderAdapter) {
                return;
            }
            fragment.mCommentListAdapter.notifyDataSetChanged();
            fragment.mCommentOperationAdapter.notifyDataSetChanged();
            fragment.mRecommendNoteTitleAdapter.notifyDataSetChanged();
            fragment.mRecommendNoteAdapter.notifyDataSetChanged();
            return;
        }

        if (null == fragment.mCommentList) {
            return;
        }

        // Any other flag value, including null, appends to the current list.
        if ("0".equals(refreshFlag)) {
            fragment.mCommentList.clear();
        }

        fragment.mCommentList.addAll(tmpList);
        fragment.isNoMoreComment = false;

        if (null != fragment.mCommentListAdapter) {
            fragment.mCommentListAdapter.notifyDataSetChanged();
        }

        if (null != fragment.mCommentOperationAdapter) {
            fragment.mCommentOperationAdapter.notifyDataSetChanged();
        }

        if (!AppHelper.isBlank(fragment.mSpecifiedCommentId)) {
            fragment.locationComment();
        }
    }

    @Override
    public void onFailure(Object info, String extra) {
        if (fragment.isDestroyed) {
            return;
        }

        fragment.finishSwipe(fragment.mSwipeLayout);
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);

    }
}
