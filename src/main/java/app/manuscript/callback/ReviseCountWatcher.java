/*
 * Keeps the requirement activity's reviseCount in step with its et_revise_count field after each
 * edit, once the input has been limited through AppHelper.limitDecimalInput.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;

public class ReviseCountWatcher implements TextWatcher {

    public final ManuscriptRequirementActivity activity;

    public ReviseCountWatcher(ManuscriptRequirementActivity activity) {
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
        AppHelper.limitDecimalInput(s, 2, 0);
        // Reads the activity's field rather than s, which assumes this watcher is attached to
        // et_revise_count. Blank text resets the count to 0.
        if (!AppHelper.isBlank(activity.et_revise_count.getText().toString())) {
            // parseInt accepts only integer text. The limit call above runs first, so this reads
            // the limited value.
            activity.reviseCount = Integer.parseInt(activity.et_revise_count.getText().toString());
        } else {
            activity.reviseCount = 0;
        }
    }
}
