/*
 * Paging listener for the cost record list. Pull-to-refresh is ignored, and each load-more asks
 * the server for the next page.
 */
package app.callback;

import app.net.request.HttpManager;

import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.CostRecordActivity;

import app.util2.AppHelper;

public class CostRecordLoadMoreListener implements RefreshListView.RefreshListViewListener {
    public final CostRecordActivity activity;

    public CostRecordLoadMoreListener(CostRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The cursor is the amount of the last loaded record, or "0" when nothing has loaded. For
        // example, a last record with amount 50 sends "50".
        String lastId = "0";
        if (!AppHelper.isListEmpty(activity.personList)) {
            lastId = "" + activity.personList.get(activity.personList.size() - 1).getAmount();
        }
        // Results arrive on the activity's mHandler.
        HttpManager.getInstance().requestCostRecords(activity.mHandler, activity.jid, 1, lastId);
    }
}
