/*
 * Trims the requirement text in place after each edit and then writes the resulting length into
 * the activity's counter view. Because the trim happens inside the watcher, typed and pasted text
 * are capped alike.
 */
package app.shared.common.ui.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;

/**
 * Caps the requirement text at 120 characters and shows the count in tv_show_current_length.
 */
public class RequirementTextWatcher implements TextWatcher {
    public final ManuscriptRequirementActivity activity;

    public RequirementTextWatcher(ManuscriptRequirementActivity activity) {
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
            // This edit fires the watcher again; on that pass the length is 120, so nothing is
            // deleted and the calls stop. For example, pasting up to 130 characters removes
            // characters 120 to 129.
            s.delete(120, length);
        }
        // Reads the length after trimming, so the counter never goes past "120/120".
        activity.tv_show_current_length.setText(s.length() + "/120");
    }
}
