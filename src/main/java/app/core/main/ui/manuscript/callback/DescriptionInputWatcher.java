/*
 * Keeps an edit field's text at 120 characters or fewer after each change, and writes the current
 * count as "n/120" into the activity's counter view.
 */
package app.core.main.ui.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanberix.huabar.new_version.manuscript.activity.EditPlanningInfoActivity;

/**
 * Caps the bid description at 120 characters and shows the count in mTvTextLength.
 */
public class DescriptionInputWatcher implements TextWatcher {
    public final EditPlanningInfoActivity activity;

    public DescriptionInputWatcher(EditPlanningInfoActivity activity) {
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
        int length = s.length();
        if (length > 120) {
            // Deleting here makes this watcher run again; the second call sees 120 and stops, so
            // pasting 130 characters keeps the first 120.
            s.delete(120, length);
        }
        activity.mTvTextLength.setText(s.length() + "/120");
    }
}
