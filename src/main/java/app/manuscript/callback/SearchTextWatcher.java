/*
 * Watches the search box of SubareaActivity and acts only after the text has changed. Non-blank
 * text shows the clear button. Blank text hides it and shows the top-bar right icon. If a search
 * was showing, it also reloads page 1 of the normal list and leaves search mode.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.SubareaActivity;

public class SearchTextWatcher implements TextWatcher {

    public final SubareaActivity activity;

    public SearchTextWatcher(SubareaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!AppHelper.isBlank(s.toString())) {
            activity.image_editor_clear.setVisibility(View.VISIBLE);
        } else {
            activity.image_editor_clear.setVisibility(View.GONE);
            activity.iv_top_bar_right.setVisibility(View.VISIBLE);
            // Reloads only when leaving search mode, so clearing a box that was never searched
            // does not refetch; the flag is reset after the reload, so the reload happens once.
            if (activity.isSearch) {
                activity.normalState.setPage(1);
                activity.normalState.requestDate();
            }
            activity.isSearch = false;
        }
    }
}
