/*
 * Fills the post search results fragment from a search reply, appending for load-more or replacing
 * the list otherwise, and drives the swipe layout's load-more state. Each success or failure
 * closes the loading dialog and ends the load-more spinner before the list is touched.
 */
package app.search.callback;

import app.model.UserProfile;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultPostFragment;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class SearchPostCallback implements ResultCallback {
    public final SearchResultPostFragment fragment;

    public SearchPostCallback(SearchResultPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String tag) {
        fragment.dismissLoadingDialog();
        fragment.mSwipeLayout.setLoadingMore(false);
        UiUtils.showShortToastRes(R.string.no_related_search_result);
        // On failure, load-more stays available only if earlier results are on screen; with an
        // empty list it is switched off.
        if (fragment.mPostList.size() > 0) {
            fragment.setCanLoadMore();
        } else {
            fragment.mSwipeLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onSuccess(Object result, String tag) {
        // Read before the next line resets it; this flag is the only thing that tells a load-more
        // page from a fresh search.
        boolean isLoadMore = fragment.mSwipeLayout.isLoadingMore();
        fragment.mSwipeLayout.setLoadingMore(false);
        fragment.dismissLoadingDialog();
        if (result != null) {
            SearchResult searchResult = (SearchResult) result;
            ArrayList<UserProfile> profiles = searchResult.getLabelList();
            if (!AppHelper.isListEmpty(profiles)) {
                if (!isLoadMore) {
                    // A fresh search replaces the old results; a load-more appends to them.
                    fragment.mPostList.clear();
                }
                fragment.mPostList.addAll(profiles);
                if (fragment.mPostAdapter != null) {
                    fragment.mPostAdapter.setmSearchType(fragment.currentPagePosition);
                    fragment.mPostAdapter.notifyDataSetChanged();
                }
                fragment.setCanLoadMore();
                // The page counter advances only when a non-empty page arrived, so an empty or
                // null reply asks for the same page next time.
                fragment.page++;
            } else {
                if (isLoadMore) {
                    UiUtils.showShortToastRes(R.string.no_more_search_result);
                } else {
                    UiUtils.showShortToastRes(R.string.no_related_search_result);
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.no_related_search_result);
        }
    }
}
