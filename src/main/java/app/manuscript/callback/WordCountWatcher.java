/*
 * Caps the order info text at 120 characters and shows the count in the given TextView as
 * length/120.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lanberix.huabar.new_version.manuscript.activity.EnterOrderInfoActivity;

public class WordCountWatcher implements TextWatcher {
    public final EnterOrderInfoActivity activity;
    public final TextView view;

    public WordCountWatcher(EnterOrderInfoActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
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
            // Pasting 130 characters keeps the first 120. Editing s here calls the watchers again;
            // that second pass finds at most 120 characters, deletes nothing and only updates the
            // counter.
            s.delete(120, length);
        }
        // show the length after truncation
        view.setText(s.length() + "/120");
    }

}
