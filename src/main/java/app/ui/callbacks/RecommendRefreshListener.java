/*
 * Connects the recommend list's pull gestures to note requests. A refresh asks for offset 0 and
 * hands the reply to RecommendRefreshHandler; a load-more asks from the static
 * HttpManager.nextOffset and hands the reply to RecommendLoadMoreHandler.
 */
package app.ui.callbacks;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.main.me.activity.RecommendAPPActivity;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;

public class RecommendRefreshListener implements RefreshListView.RefreshListViewListener {
    public final RecommendAPPActivity activity;

    public RecommendRefreshListener(RecommendAPPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        HttpManager.getInstance().getRecommendNotes(new RecommendRefreshHandler(this), 0);
    }

    @Override
    public void onLoadMore() {
        HttpManager.getInstance().getRecommendNotes(new RecommendLoadMoreHandler(this), HttpManager.nextOffset);
    }
}
