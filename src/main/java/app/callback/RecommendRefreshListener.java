/*
 * Pull-to-refresh listener for the recommended-apps list that sends the requests and hands each
 * reply to a new handler. Refresh asks for offset 0, and RecommendRefreshHandler replaces the list
 * with the result.
 */
package app.callback;

import app.net.request.HttpManager;

import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.AppRecommendActivity;

public class RecommendRefreshListener implements RefreshListView.RefreshListViewListener {

    public final AppRecommendActivity activity;

    public RecommendRefreshListener(AppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Each call creates a new handler bound to the calling thread's looper, so replies are
        // handled on that thread.
        HttpManager.getInstance().getRecommendApps(new RecommendRefreshHandler(this), 0);
    }

    @Override
    public void onLoadMore() {
        // Load more continues from the shared HttpManager.recommendOffset and appends to the list.
        HttpManager.getInstance().getRecommendApps(new RecommendLoadMoreHandler(this), HttpManager.recommendOffset);
    }
}
