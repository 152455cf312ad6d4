/*
 * Handles the server's reply to a request for a page of comments on the planning detail screen.
 * New comments are appended to the activity's comment list, and the list wrapper is told which
 * range was inserted. Both success and failure clear the activity's comment-loading flag and end
 * the swipe layout's refresh or load-more state, unless the activity is already destroyed.
 */
package app.manuscript.callback;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CommentLoadCallback implements ResultCallback {
    public final EnterprisePlanningDetailActivity1 activity;

    public CommentLoadCallback(EnterprisePlanningDetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String status) {
        // Returns before touching any view or flag once the activity is gone, so the flag and
        // swipe state are left as they were.
        if (activity.isDestroyed) {
            return;
        }
        if (data != null) {
            List list = (ArrayList) data;
            // An empty page is reported only when it came from a load-more gesture, so an empty
            // first load shows no toast.
            if (AppHelper.isListEmpty(list)) {
                if (activity.mSwipeLayout != null && activity.mSwipeLayout.isLoadingMore()) {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            } else {
                activity.mCommentList.addAll(list);
                // The start index is the size before the append, e.g. 10 existing plus 5 new gives
                // 15 - 5 = 10, so items 10 to 14 are announced; it is computed after addAll, hence
                // the subtraction.
                activity.mCommentWrapper.notifyItemRangeInserted(activity.mCommentList.size() - list.size(), list.size());
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
        activity.isCommentLoading = false;
        activity.finishSwipe(activity.mSwipeLayout);
    }

    @Override
    public void onFailure(Object data, String status) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        activity.isCommentLoading = false;
        activity.finishSwipe(activity.mSwipeLayout);
    }
}
