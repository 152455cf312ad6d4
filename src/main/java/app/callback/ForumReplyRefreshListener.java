/*
 * Pull-to-refresh listener for the forum reply list. Refresh reloads the current page from post
 * "0". Load-more continues from a one-time specified comment id, or otherwise from the id of the
 * last loaded reply, using "0" when the list is null or empty.
 */
package app.callback;

import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.ForumReplyActivity;

import app.util2.AppHelper;

public class ForumReplyRefreshListener implements RefreshListView.RefreshListViewListener {
    private final ForumReplyActivity activity;

    public ForumReplyRefreshListener(ForumReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        String postId;
        if (!AppHelper.isBlank(activity.mSpecifiedCommentId)) {
            postId = activity.mSpecifiedCommentId;
            // The id is moved to mTempSpecifiedCommentId and cleared, so only the first load-more
            // uses it and later calls page from the last reply.
            activity.mTempSpecifiedCommentId = activity.mSpecifiedCommentId;
            activity.mSpecifiedCommentId = null;
        } else {
            postId = (activity.replyList != null && !activity.replyList.isEmpty()) ? String
                    .valueOf(activity.replyList.get(activity.replyList.size() - 1).getId()) : "0";
        }
        activity.isLoadMore = true;
        activity.reqReplyCount(-1, String.valueOf(postId));
    }

    @Override
    public void onRefresh() {
        activity.reqReplyCount(activity.currPage, "0");
    }

}
