/*
 * Forwards a click to every listener registered on the search activity, telling each to show its
 * history pop-up for the pager's current page, with the keyword input field passed along.
 */
package app.search.listener;

import android.view.View;

import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;

public class HistoryClickListener implements View.OnClickListener {

    public final SearchActivity activity;

    public HistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (SearchActivity.OnChangedListener listener : activity.mListeners) {
            listener.onShowHistoryPop(activity.mSearchResultPager.getCurrentItem(), activity.mEtKeywordInput);
        }
    }
}
