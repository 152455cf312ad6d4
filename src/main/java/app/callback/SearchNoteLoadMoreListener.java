/*
 * Load-more listener that asks SearchNoteActivity for the next page of search results, keyed on
 * the last result already loaded.
 */
package app.callback;

import com.lanberix.huabar.ui.SearchNoteActivity;
import com.lanberix.huabar.view.pullulistview.PullUpListView;

import app.util2.AppHelper;

public class SearchNoteLoadMoreListener implements PullUpListView.PullUpListViewListener {

    public final SearchNoteActivity activity;

    public SearchNoteLoadMoreListener(SearchNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        int lastReplyCount;
        int lastId;
        // With no results, both cursor values are 0. Otherwise the last ReplyInfo supplies its
        // reply count and reply id, which are passed as the paging cursor.
        if (AppHelper.isListEmpty(activity.notelist)) {
            lastId = 0;
            lastReplyCount = lastId;
        } else {
            lastReplyCount = activity.notelist.get(activity.notelist.size() - 1).getReplyCount();
            lastId = activity.notelist.get(activity.notelist.size() - 1).getReplyId();
        }
        activity.reqSearchNote(lastReplyCount, lastId, 0);
    }

    @Override
    public void onRefresh() {
    }
}
