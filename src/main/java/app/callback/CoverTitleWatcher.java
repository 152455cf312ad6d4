package app.callback;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanberix.huabar.ui.MyBookCoverEditActivity;

/**
 * Keeps the book cover title within 20 characters, like the note titles; longer input, the
 * initial title included, is cut at the limit.
 */
public class CoverTitleWatcher implements TextWatcher {
    public static final int MAX_TITLE_LENGTH = 20;

    public final MyBookCoverEditActivity activity;

    public CoverTitleWatcher(MyBookCoverEditActivity activity) {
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
        if (s.length() > MAX_TITLE_LENGTH) {
            s.delete(MAX_TITLE_LENGTH, s.length());
        }
    }
}
