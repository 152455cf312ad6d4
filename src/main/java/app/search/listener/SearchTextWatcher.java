/*
 * Keeps the search bar controls in step with the keyword text: after each edit it shows or hides
 * the clear button and labels the action button search or cancel. Non-blank text is also passed to
 * the activity's hot word check together with the pager's current page.
 */
package app.search.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;

public class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;
    public final View clearButton;
    public final TextView actionButton;


    public SearchTextWatcher(SearchActivity activity, View clearButton, TextView actionButton) {
        this.activity = activity;
        this.clearButton = clearButton;
        this.actionButton = actionButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty or null text hides the clear button; text of only spaces shows it but still reads
        // cancel, since it trims to blank. For example, "  " shows the clear button with cancel,
        // while "cat" shows search and triggers the hot word check.
        if (s != null) {
            if (s.toString() != null
                    && s.toString().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                if (AppHelper.isBlank(s.toString().trim())) {
                    actionButton.setText(R.string.cancel);
                } else {
                    actionButton.setText(R.string.search);
                    activity.isHotWord(activity.mSearchResultPager.getCurrentItem(), s.toString());
                }
            } else {
                clearButton.setVisibility(View.INVISIBLE);
                actionButton.setText(R.string.cancel);
            }
        } else {
            clearButton.setVisibility(View.INVISIBLE);
            actionButton.setText(R.string.cancel);
        }
    }
}
