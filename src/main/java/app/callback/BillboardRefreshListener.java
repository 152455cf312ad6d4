/*
 * Pull-to-refresh and load-more handler for the billboard list in BillboardActivity. Each gesture
 * asks the activity's adapter for a paging value and stops the list's indicator when that value is
 * out of range. Otherwise it sets whether the adapter appends or replaces rows, then requests the
 * list through HttpManager with activity.billHandler, the saved account username and actioninfo.
 * Results arrive through that handler, not here.
 */
package app.callback;

import app.net.request.HttpManager;

import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.BillboardActivity;

public class BillboardRefreshListener implements RefreshListView.RefreshListViewListener {

    public final BillboardActivity activity;

    public BillboardRefreshListener(BillboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        int onLoadMoreDataNumber = activity.mbBillBoardAdapter.getOnLoadMoreDataNumber();
        // A negative value sends no request; stopLoadMore is called so the list leaves its loading
        // state.
        if (onLoadMoreDataNumber < 0) {
            activity.billboard_list.stopLoadMore();
            return;
        }
        // true makes the adapter append the reply rather than replace its rows.
        activity.mbBillBoardAdapter.setIsNeedAppendDataSource(true);
        HttpManager.getInstance().getBillboardList(activity.billHandler,
                activity.mSettings.getString("account_username", ""), activity.actioninfo,
                onLoadMoreDataNumber, 0);
    }

    @Override
    public void onRefresh() {
        int onRefreshDataNumber = activity.mbBillBoardAdapter.getOnRefreshDataNumber();
        // Unlike load-more, -1 is still accepted here; only values below -1 cancel the refresh.
        if (onRefreshDataNumber < -1) {
            activity.billboard_list.stopRefresh();
            return;
        }
        // false makes the adapter replace its rows with the reply, the opposite of onLoadMore.
        activity.mbBillBoardAdapter.setIsNeedAppendDataSource(false);
        HttpManager.getInstance().getBillboardList(activity.billHandler,
                activity.mSettings.getString("account_username", ""),
                activity.actioninfo, onRefreshDataNumber, 0);
    }
}
