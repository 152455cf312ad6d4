/*
 * Receives the hot word reply as a map from category name to a separator-joined word string and
 * hands the words to the search activity's listeners. Only the note category produces output,
 * delivered as page 0 of the default hot words. After all entries are handled the activity is told
 * to show its default keywords if its showDefaultHotWords flag is set.
 */
package app.search.listener;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class HotWordsCallback implements ResultCallback {
    private static final String NOTE = "note";
    private static final String BOOK = "book";
    private static final String USER = "USer";
    public final SearchActivity activity;

    public HotWordsCallback(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * A blank word string is skipped; otherwise it is split on the activity's HOT_SEPARATOR and
     * the category is matched ignoring case.
     */
    public final void handleHotWords(String hotSearch, String hotBangs) {
        if (AppHelper.isBlank(hotBangs)) return;
        String[] hubbies = hotBangs.split(SearchActivity.HOT_SEPARATOR);
        if (hubbies != null && hubbies.length > 0) {
            if (NOTE.equalsIgnoreCase(hotSearch)) {
                ArrayList<String> hotlist = new ArrayList<>();
                for (String s : hubbies) {
                    hotlist.add(s);
                }
                for (SearchActivity.OnChangedListener listener : activity.mListeners) {
                    listener.onDefaultHotWords(0, hotlist);
                }
            } else if (BOOK.equalsIgnoreCase(hotSearch)) {

            } else if (USER.equalsIgnoreCase(hotSearch)) {

            }
        }
    }

    @Override
    public void onFailure(Object result, String tag) {
        if (activity.isDestroyed) return;
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object result, String tag) {
        if (activity.isDestroyed) return;
        if (result == null) return;
        // Results of any other type are dropped without a toast.
        if (result instanceof HashMap) {
            HashMap<String, String> map = (HashMap<String, String>) result;
            Set<String> keys = map.keySet();
            for (String key : keys) {
                handleHotWords(key, map.get(key));
            }
            // Runs once after the whole map is processed, so the listeners already hold the note
            // words when the default keywords are shown.
            if (activity.showDefaultHotWords) {
                activity.showDefaultKeyWords(true);
            }
        }
    }
}
