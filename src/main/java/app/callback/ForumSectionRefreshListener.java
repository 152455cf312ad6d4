/*
 * Pull-to-refresh and load-more listener for the forum section detail list. Each gesture becomes
 * one reqLabelData call on the activity.
 */
package app.callback;

import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.ForumSectionDetailActivity;

import app.util2.AppHelper;

public class ForumSectionRefreshListener implements RefreshListView.RefreshListViewListener {

    public final ForumSectionDetailActivity activity;

    public ForumSectionRefreshListener(ForumSectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // On page 1, isRefresh is set so the handler resets the page to 1, and -1 is passed as the
        // page. On other pages, currLabelPage is reloaded.
        if (activity.currLabelPage == 1) {
            activity.isRefresh = true;
            activity.reqLabelData(-1, 0L);
        } else {
            activity.reqLabelData(activity.currLabelPage, 0L);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more sends page -1 with the timestamp of the last loaded label, or 0 when nothing
        // has loaded.
        long lasttime = 0;
        if (!AppHelper.isListEmpty(activity.labelList)) {
            lasttime = activity.labelList.get(activity.labelList.size() - 1).getTimestamp();
        }
        activity.reqLabelData(-1, lasttime);
    }

}
