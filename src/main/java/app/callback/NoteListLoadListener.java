/*
 * Pull listener for the note history waterfall. Both refresh and load-more disable further pulls
 * and mark the adapter's mode before calling requestData. Refresh also resets
 * HttpManager.minNoteId to 0 so paging starts over, while load-more keeps it.
 */
package app.callback;

import app.net.request.HttpManager;

import com.lanberix.huabar.fragment.OpusWaterFallFragment;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.solraria.view.WaterfallXListView;

public class NoteListLoadListener implements OpusWaterFallFragment.WaterFallOnLoadListener<Note> {
    public final HuabaHistroy history;

    public NoteListLoadListener(HuabaHistroy histroy) {
        this.history = histroy;
    }

    @Override
    public void onScroll(float y) {

    }

    @Override
    public void onRefresh(HuaBaBaseAdapter<Note> adapter, WaterfallXListView waterfallXListView) {// 下拉刷新
        history.setPullEnable(false);
        // false marks a pull-down refresh; NoteListHandler reads this flag on error to stop the
        // matching indicator.
        history.noteAdapter.setRefreshState(false);
        HttpManager.minNoteId = 0;
        history.requestData();
    }

    @Override
    public void onLoadMore(HuaBaBaseAdapter<Note> adapter, WaterfallXListView waterfallXListView) {// 上拉加载更多
        history.setPullEnable(false);
        history.noteAdapter.setRefreshState(true);
        history.requestData();
    }
}
