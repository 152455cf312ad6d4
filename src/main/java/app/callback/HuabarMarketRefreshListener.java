/*
 * Connects the market list's pull-to-refresh and load-more gestures to the same requestData call.
 */
package app.callback;

import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.HuabarMarketActivity;

public class HuabarMarketRefreshListener implements RefreshListView.RefreshListViewListener {
    public final HuabarMarketActivity activity;

    public HuabarMarketRefreshListener(HuabarMarketActivity huabarMarketActivity) {
        this.activity = huabarMarketActivity;
    }

    @Override
    public void onRefresh() {
        // The adapter's refresh state is the only difference set here: false for pull-to-refresh
        // and true for load more, set before the request is issued.
        activity.noteAdapter.setRefreshState(false);
        activity.requestData();
    }

    @Override
    public void onLoadMore() {
        activity.noteAdapter.setRefreshState(true);
        activity.requestData();
    }
}
