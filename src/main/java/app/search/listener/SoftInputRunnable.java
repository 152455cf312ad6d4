/*
 * Toggles the soft keyboard through the activity's input method manager when run, with no show
 * flags and HIDE_NOT_ALWAYS as the hide flag.
 */
package app.search.listener;

import android.view.inputmethod.InputMethodManager;

import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;

public class SoftInputRunnable implements Runnable {
    public final SearchActivity activity;

    public SoftInputRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.methodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
