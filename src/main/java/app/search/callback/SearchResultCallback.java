/*
 * Turns a search reply into Note items on the waterfall fragment's shared list, adapter,
 * result-count label and load-more state. The tag tells the two kinds of request apart: "loadMore"
 * appends a page, and any other tag starts a new result set. Both callbacks do nothing once the
 * fragment is destroyed. Otherwise they stop the load-more indicator first and close the loading
 * dialog last.
 */
package app.search.callback;

import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultWaterfallFragment;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class SearchResultCallback implements ResultCallback {
    public final SearchResultWaterfallFragment fragment;

    public SearchResultCallback(SearchResultWaterfallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object request, String tag) {
        // The fragment's views may already be gone, so the callback returns early and touches no
        // state.
        if (fragment.isDestroyed) {
            return;
        }

        fragment.mSwipeLayout.setLoadingMore(false);

        UiUtils.showShortToastRes(R.string.data_wrong_retry);

        // A failed page keeps load-more enabled only when results are already shown; an empty list
        // hides the count and disables paging.
        if (fragment.mNoteList.size() > 0) {
            fragment.setCanLoadMore();
        } else {
            fragment.setNoLoadMore();
            fragment.mTvSearchResultCount.setVisibility(View.GONE);
        }

        fragment.closeLoadingDialog();
    }

    @Override
    public void onSuccess(Object response, String tag) {
        if (fragment.isDestroyed) {
            return;
        }

        fragment.mSwipeLayout.setLoadingMore(false);

        if (response != null) {
            SearchResult searchResult = (SearchResult) response;
            // Any tag other than "loadMore", null included, is treated as a fresh search.
            boolean isNew = !"loadMore".equals(tag);
            if (isNew) {
                // A fresh search scrolls to the top and clears the old list before appending, so
                // the new page starts at index 0.
                fragment.mRecyclerView.scrollToPosition(0);
                fragment.mNoteList.clear();
                if (fragment.mNoteAdapter != null) {
                    fragment.mNoteAdapter.notifyDataSetChanged();
                }
                fragment.mTvSearchResultCount.setVisibility(View.VISIBLE);
                fragment.mTvSearchResultCount.setText(UiUtils.getFormattedString(R.string.search_result_count, searchResult.getTotalcount()));
            }

            ArrayList<SearchResultBean> relist = searchResult.getRelist();
            if (!AppHelper.isListEmpty(relist)) {
                for (SearchResultBean searchResultBean : relist) {
                    Note note = new Note();
                    note.setNailPath(searchResultBean.getUrl());
                    note.setVotes(searchResultBean.getNum());
                    note.setNoteAuthorPhoto(searchResultBean.getFaceurl());
                    note.setNoteAuthor(searchResultBean.getNickname());
                    note.setNoteTitle(searchResultBean.getHeadline());
                    note.setAspectratio(searchResultBean.getAspectratio());
                    note.setIsmember(searchResultBean.getIsmember());
                    note.setNoteAuthorId(searchResultBean.getJid());
                    note.setNoteId(searchResultBean.getElementid());
                    note.setNoteType(searchResultBean.getNotetype());
                    note.setHaveVoice(searchResultBean.getHaveVoice());
                    note.setAnon(searchResultBean.getIsAnno());
                    note.setAuthorUserExtras(searchResultBean.getUserExtras(0));
                    fragment.mNoteList.add(note);
                }
                if (fragment.mNoteAdapter != null) {
                    // The insert range starts where this page began. For example, 20 notes plus a
                    // page of 10 gives start 30 − 10 = 20 and count 10.
                    fragment.mNoteAdapter.notifyItemRangeInserted(fragment.mNoteList.size() - relist.size(), relist.size());
                }
                fragment.setCanLoadMore();
            } else if ("loadMore".equals(tag)) {
                UiUtils.showShortToastRes(R.string.no_more_search_result);
            } else {
                UiUtils.showShortToastRes(R.string.no_related_search_result);
                fragment.mNoteList.clear();
                if (fragment.mNoteAdapter != null) {
                    fragment.mNoteAdapter.notifyDataSetChanged();
                }
                fragment.mTvSearchResultCount.setVisibility(View.VISIBLE);
                fragment.mTvSearchResultCount.setText(UiUtils.getFormattedString(R.string.search_result_count, searchResult.getTotalcount()));
                fragment.setNoLoadMore();
            }

        } else {
            // With no response at all, the count is hidden and paging is disabled.
            UiUtils.showShortToastRes(R.string.no_data_current);
            fragment.mTvSearchResultCount.setVisibility(View.GONE);
            fragment.setNoLoadMore();
        }

        // Reached on every path past the destroyed check, so the dialog closes even when nothing
        // was added.
        fragment.closeLoadingDialog();
    }
}
