/*
 * Drives reward-list paging from the pull-to-refresh list. It first sets the activity's isRefresh
 * flag, which DashangListHandler reads to choose between replacing and appending, and then
 * requests a page.
 */
package app.callback;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.DashangListActivity;

public class DashangRefreshListener implements RefreshListView.RefreshListViewListener {
    public final DashangListActivity activity;

    public DashangRefreshListener(DashangListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.isRefresh = true;
        // Refresh always starts from cursor 0; the note id and book id are sent as strings.
        HttpManager.getInstance().requestDashangList(activity.handler, activity.mNoteId + "", activity.bookid
                + "", 0, 1);

    }

    @Override
    public void onLoadMore() {
        activity.isRefresh = false;
        int reqid = 0;
        // Load more sends the last entry's reqid as the cursor (for example 340 if that is the
        // last reqid), or 0 when the list is empty.
        if (!AppHelper.isListEmpty(activity.dashangList)) {
            reqid = activity.dashangList.get(activity.dashangList.size() - 1)
                    .getReqid();
        }
        HttpManager.getInstance().requestDashangList(activity.handler, activity.mNoteId + "", activity.bookid
                + "", reqid, 1);
    }
}
