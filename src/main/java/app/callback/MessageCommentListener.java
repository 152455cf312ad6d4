/*
 * Pages note comments from the local database. Load more reads the next batch keyed by the last
 * shown comment and appends it, while pull to refresh does nothing.
 */
package app.callback;

import com.lanberix.huabar.fragment.HuabaListFragment;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.MessageList;

import java.util.ArrayList;

public class MessageCommentListener implements HuabaListFragment.RefreshListViewListener<Comment> {
    public final MessageList list;

    public MessageCommentListener(MessageList list) {
        this.list = list;
    }

    @Override
    public void onRefresh(HuaBaBaseAdapter<Comment> adapter, RefreshListView refreshListView, String teag) {
    }

    @Override
    public void onLoadMore(HuaBaBaseAdapter<Comment> adapter, RefreshListView refreshListView, String tag) {
        // The last row's comment time is the cursor and mLimitNum is the batch size, both passed
        // as strings; for example, time 1500 and limit 20 become "1500" and "20".
        long lastTime = adapter.getLastObject().getCommentTime();
        ArrayList<Comment> nextList = list.mDBAdapter.queryNoteComments(lastTime + "", String.valueOf(list.mLimitNum));

        // The footer is stopped before the append, so it ends whatever the query returns.
        refreshListView.stopLoadMore();
        adapter.appendDataSource(nextList);
    }
}
