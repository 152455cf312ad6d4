/*
 * After each edit, reads the trimmed text, parses it as an int and, when the number is above
 * MAX_LEVEL, writes MAX_LEVEL into the popup's mEtAuthorLevel2 field with the cursor at its end.
 * The before and on-change callbacks do nothing.
 */
package app.dialog.adapter.pops;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanberix.huabar.new_version.view.pops.AdvancedSearchWorksPopupWindow;

/**
 * Keeps the upper author level typed in the advanced search within the user levels (0 to 11): a larger
 * number is replaced by 11.
 */
public class AuthorLevel2TextWatcher implements TextWatcher {
    public static final int MAX_LEVEL = 11;
    public final AdvancedSearchWorksPopupWindow popupWindow;

    public AuthorLevel2TextWatcher(AdvancedSearchWorksPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (text.length() == 0) {
            return;
        }
        int level;
        try {
            level = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Text that is not an int, such as eleven digits that overflow, counts as above the
            // limit, so it too becomes 11.
            level = Integer.MAX_VALUE;
        }
        if (level > MAX_LEVEL) {
            EditText input = popupWindow.mEtAuthorLevel2;
            String max = String.valueOf(MAX_LEVEL);
            // setText fires this watcher again, but "11" parses to 11, which is not above
            // MAX_LEVEL, so the second pass changes nothing.
            input.setText(max);
            input.setSelection(max.length());
        }
    }
}
