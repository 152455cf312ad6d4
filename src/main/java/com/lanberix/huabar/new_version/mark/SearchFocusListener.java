/*
 * Opens the search-history popup under the search box whenever the box gains focus. Losing focus
 * does nothing here.
 */
package com.lanberix.huabar.new_version.mark;

import android.view.View;

import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;

public class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchMarkActivity activity;
    public SearchFocusListener(SearchMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.showHistoryPop(activity.markEdit);
        }
    }
}
