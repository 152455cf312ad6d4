/*
 * Pages a book's comment list. Pull-to-refresh is ignored, and loading more asks
 * HttpManager.feedBack for the next page after the last comment already held by the adapter.
 */
package app.callback;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.view.pullulistview.PullUpListView;

import java.util.List;

public class BookCommentLoadListener implements PullUpListView.PullUpListViewListener {
    public final MyBookLookActivity activity;

    public BookCommentLoadListener(MyBookLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        //just do nothing
    }

    @Override
    public void onLoadMore() {
        // With no comments loaded, 0 is sent as the starting id. Otherwise the last item's note
        // reply id marks where the next page begins; for example, a last reply id of 57 sends
        // "57".
        int lastID = 0;
        if (!AppHelper.isListEmpty((List) activity.mBookListAdapter.getComList())) {
            lastID = activity.mBookListAdapter.getComList().get(activity.mBookListAdapter.getComList().size() - 1).getNoteReplyId();
        }
        activity.mBookListAdapter.setCleanComData(false);
        HttpManager.getInstance().feedBack(activity.handler,
                activity.mNoteId, String.valueOf(lastID));
    }
}
