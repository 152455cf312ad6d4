/*
 * When run, passes the keyword input's current text to every listener registered on the search
 * activity as a search for page 0, whichever pager page is showing.
 */
package app.search.listener;

import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;

public class SearchClickRunnable implements Runnable {
    public final SearchActivity activity;

    public SearchClickRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (SearchActivity.OnChangedListener listener : activity.mListeners) {
            listener.onSearchClicked(0, activity.mEtKeywordInput.getText().toString());
        }
    }
}
