/*
 * Refresh and load-more handler for the master rank list in BillboardActivity. Both gestures
 * request the rank through HttpManager with activity.billHandler, the saved username and
 * actioninfo. They differ only in the adapter's append flag and the last argument.
 */
package app.callback;

import app.net.request.HttpManager;
import app.model.UserComment;

import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.BillboardActivity;

public class MasterRankRefreshListener implements RefreshListView.RefreshListViewListener {

    public final BillboardActivity activity;

    public MasterRankRefreshListener(BillboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh replaces the adapter rows and sends 0 as the last argument.
        activity.masterRankAdapter.setAppendData(false);
        HttpManager.getInstance().getBillboardRank(activity.billHandler, activity.mSettings
                .getString("account_username", ""), activity.actioninfo, 0, 0);
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the status of the last loaded UserComment. An empty data source makes
        // get(-1) throw, so at least one row is required.
        UserComment userComment = activity.masterRankAdapter.getDataSource().get(activity.masterRankAdapter
                .getDataSource().size() - 1);
        int status = userComment.getStatus();
        activity.masterRankAdapter.setAppendData(true);
        HttpManager.getInstance().getBillboardRank(activity.billHandler,
                activity.mSettings.getString("account_username", ""), activity.actioninfo,
                0, status);
    }

}
