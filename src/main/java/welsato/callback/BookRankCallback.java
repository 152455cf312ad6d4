/*
 * Fills a fragment's rank list from server pages, either appending a further page or replacing the
 * whole list. Whether to append is decided by the swipe layout's loading-more state when the reply
 * arrives. Every reply that comes before destruction resets that state.
 */
package welsato.callback;

import app.util.AppContext;
import app.util2.StringUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BookRankFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class BookRankCallback implements ResultCallback {
    public final BookRankFragment fragment;

    public BookRankCallback(BookRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object obj, String errorMsg) {
        if (fragment.isDestroyed) return;
        AppContext.showShortToastRes(R.string.data_wrong_retry);
        fragment.mSwipeLayout.setLoadingMore(false);
    }

    @Override
    public void onSuccess(Object obj, String flag) {
        if (fragment.isDestroyed) return;
        if (obj != null) {
            ArrayList result = (ArrayList) obj;
            if (fragment.mSwipeLayout.isLoadingMore()) {
                // An empty page during load-more shows a "no more data" toast and leaves the list
                // as it was.
                if (StringUtil.isListEmpty(result)) {
                    AppContext.showShortToastRes(R.string.no_more_data);
                } else {//非空而且不是第一次添加
                    // redealData gets the size the list will have after the append, before addAll
                    // runs; for example, 20 shown plus 10 new passes "30".
                    fragment.redealData(String.valueOf(fragment.mList.size() + result.size()), result);
                    fragment.mList.addAll(result);
                    if (fragment.mAdapter != null) {
                        fragment.mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A fresh load clears the list first, so redealData receives just the page size.
                fragment.mList.clear();
                fragment.redealData(String.valueOf(result.size()), result);
                fragment.mList.addAll(result);
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.notifyDataSetChanged();
                }
            }
        }
        fragment.mSwipeLayout.setLoadingMore(false);
    }
}
