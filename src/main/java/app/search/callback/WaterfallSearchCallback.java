/*
 * Turns a search reply into book cards for the waterfall results fragment, mapping each search
 * item to a BookBeanNew and appending it to the fragment's book list. A "loadMore" tag appends the
 * page; any other tag resets the list, scrolls the grid to the top and shows the total result
 * count. Failure and empty replies decide whether load-more stays enabled, and every path past the
 * destroyed check closes the loading dialog.
 */
package app.search.callback;

import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultWaterfallFragment;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class WaterfallSearchCallback implements ResultCallback {
    public final SearchResultWaterfallFragment fragment;

    public WaterfallSearchCallback(SearchResultWaterfallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String tag) {
        if (fragment.isDestroyed) return;
        fragment.mSwipeLayout.setLoadingMore(false);

        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        // On failure the count line is hidden only when nothing is listed; existing results keep
        // their count and can retry via load-more.
        if (fragment.mBookList.size() > 0) {
            fragment.setCanLoadMore();
        } else {
            fragment.setNoLoadMore();
            fragment.mTvSearchResultCount.setVisibility(View.GONE);
        }
        fragment.closeLoadingDialog();
    }

    @Override
    public void onSuccess(Object result, String tag) {
        if (fragment.isDestroyed) return;
        fragment.mSwipeLayout.setLoadingMore(false);

        if (result != null) {
            SearchResult searchResult = (SearchResult) result;
            if (!"loadMore".equals(tag)) {
                // The grid is scrolled to the top and the clear is announced with
                // notifyDataSetChanged before any new items are added, so the range insert below
                // then starts at index 0.
                fragment.mRecyclerView.scrollToPosition(0);
                fragment.mBookList.clear();
                if (fragment.mBookAdapter != null) {
                    fragment.mBookAdapter.notifyDataSetChanged();
                }
                fragment.mTvSearchResultCount.setVisibility(View.VISIBLE);
                fragment.mTvSearchResultCount.setText(UiUtils.getFormattedString(R.string.search_result_count, new Object[]{searchResult.getTotalcount()}));
            }

            ArrayList<SearchResultBean> relist = searchResult.getRelist();
            if (!AppHelper.isListEmpty(relist)) {
                for (SearchResultBean bean : relist) {
                    BookBeanNew bookBean = new BookBeanNew();
                    bookBean.setUrl(bean.getUrl());
                    // The item's num field becomes the praise value, its headline the title and
                    // its elementid the book id.
                    bookBean.setPraise(bean.getNum());
                    bookBean.setFaceurl(bean.getFaceurl());
                    bookBean.setNickname(bean.getNickname());
                    bookBean.setTitle(bean.getHeadline());
                    bookBean.setAspectratio(bean.getAspectratio());
                    bookBean.setPageNum(bean.getPagenum());
                    bookBean.setJid(bean.getJid());
                    bookBean.setBookid(bean.getElementid());
                    bookBean.setAuthorUserExtras(bean.getUserExtras(0));
                    fragment.mBookList.add(bookBean);
                }
                if (fragment.mBookAdapter != null) {
                    // The insert range starts where the new items begin: with 20 items already
                    // listed and 10 arriving, the list grows to 30 and the call reports 10 items
                    // from index 20.
                    fragment.mBookAdapter.notifyItemRangeInserted(fragment.mBookList.size() - relist.size(), relist.size());
                }
                fragment.setCanLoadMore();
            } else {
                // An empty load-more page shows a toast only; an empty fresh search clears the
                // grid, still shows the server's total count and disables load-more.
                if ("loadMore".equals(tag)) {
                    UiUtils.showShortToastRes(R.string.no_more_search_result);
                } else {
                    UiUtils.showShortToastRes(R.string.no_related_search_result);
                    fragment.mBookList.clear();
                    if (fragment.mBookAdapter != null) {
                        fragment.mBookAdapter.notifyDataSetChanged();
                    }
                    fragment.mTvSearchResultCount.setVisibility(View.VISIBLE);
                    fragment.mTvSearchResultCount.setText(UiUtils.getFormattedString(R.string.search_result_count, new Object[]{searchResult.getTotalcount()}));
                    fragment.setNoLoadMore();
                }
            }
        } else {
            // A null result shows a no-data toast and disables load-more but leaves the list and
            // the count line as they were.
            UiUtils.showShortToastRes(R.string.no_data_current);
            fragment.setNoLoadMore();
        }
        fragment.closeLoadingDialog();
    }
}
