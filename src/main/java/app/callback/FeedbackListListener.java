/*
 * Paging callback for the feedback list in MessageList. Pull-to-refresh is ignored. Load-more
 * takes the timestamp of the last feedback shown and queries the local database for up to
 * mLimitNum feedbacks keyed by that time. It then stops the loading indicator and appends the
 * results to the adapter.
 */
package app.callback;

import com.lanberix.huabar.fragment.HuabaListFragment;
import com.lanberix.huabar.model.Feedback;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.MessageList;

import java.util.ArrayList;

public class FeedbackListListener implements HuabaListFragment.RefreshListViewListener<Feedback> {


    public final MessageList list;

    public FeedbackListListener(MessageList list) {
        this.list = list;
    }

    @Override
    public void onRefresh(HuaBaBaseAdapter<Feedback> listAdapter, RefreshListView listView, String noMoreContent) {
        // 什么都不做
    }

    @Override
    public void onLoadMore(HuaBaBaseAdapter<Feedback> listAdapter, RefreshListView listView, String noMoreContent) {
        // getTime is called on the last item, so load-more assumes the list is not empty. The time
        // goes to the query as a decimal string; for example, 1500 becomes "1500".
        long time = listAdapter.getLastObject().getTime();
        ArrayList<Feedback> newList = list.mDBAdapter.queryFeedbacks("" + time, list.mLimitNum);
        listView.stopLoadMore();
        listAdapter.appendDataSource(newList);
    }
}
