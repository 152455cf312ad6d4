/*
 * Paging callback for the forum-reply list in MessageList. Pull-to-refresh does nothing. Load-more
 * queries replies keyed by the last item's timestamp, limited to mLimitNum. The page is stored in
 * list.mForumList, replacing the previous reference, and is then appended to the adapter after the
 * loading indicator stops.
 */
package app.callback;

import com.lanberix.huabar.fragment.HuabaListFragment;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.MessageList;

import app.model.FeedItem;

/** 博文加载回调实现 */
public class ForumListListener implements HuabaListFragment.RefreshListViewListener<FeedItem> {
    public final MessageList list;

    public ForumListListener(MessageList list) {
        this.list = list;
    }

    @Override
    public void onRefresh(HuaBaBaseAdapter<FeedItem> listAdapter, RefreshListView listView, String noMoreContent) {
        // 什么也不用实现
    }

    @Override
    public void onLoadMore(HuaBaBaseAdapter<FeedItem> listAdapter, RefreshListView listView, String noMoreContent) {
        FeedItem item = listAdapter.getLastObject();
        long time = item.getTimestamp();
        // Both the timestamp and the limit go to the query as strings; for example, a limit of 20
        // becomes "20".
        list.mForumList = list.mDBAdapter.queryForumReplies("" + time, list.mLimitNum + "");
        listView.stopLoadMore();
        listAdapter.appendDataSource(list.mForumList);
    }
}
