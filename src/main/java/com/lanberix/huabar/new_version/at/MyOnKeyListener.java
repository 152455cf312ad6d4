/*
 * Lets one backspace delete a whole @mention. On a delete-key press, onKey scans the editor's
 * at-list for a mention whose text ends exactly at the cursor. It cuts that text out and rebuilds
 * the string with highlight spans through changeTextColor. It then puts the cursor where the
 * mention began and drops the entry from the list. When no mention ends at the cursor, onKey
 * returns false, so the view handles the key as a normal single-character delete.
 */
package com.lanberix.huabar.new_version.at;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import com.lanberix.huabar.R;

import java.util.ArrayList;
import java.util.List;

public class MyOnKeyListener implements View.OnKeyListener {
    private AtEditText editText;

    public MyOnKeyListener(AtEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            String text = editText.getText().toString();
            int curIndex = editText.getSelectionStart();
            for (int i = 0; i < editText.getAtList().size(); i++) {
                String nick = UserAt.getAtContent(editText.getAtList().get(i).getNickname());
                // Every occurrence up to the cursor is checked, so a repeated mention is found
                // where the cursor is; a mention no longer in the text is skipped.
                int start = text.indexOf(nick);
                while (start != -1 && start + nick.length() < curIndex) {
                    start = text.indexOf(nick, start + 1);
                }
                if (start == -1) {
                    continue;
                }
                int end = start + nick.length();
                // The mention is taken only when the cursor sits right after it. For example, with
                // the mention at 3..8 and the cursor at 8, the result is text[0..3] + text[8..],
                // and the cursor moves to 3.
                if (end == curIndex) {
                    String resultText = text.substring(0, start) + text.substring(end, text.length());
                    editText.setText(changeTextColor(resultText));
                    editText.setSelection(start);
                    editText.remove(i);
                    // Returning true consumes the key, so the view does not also delete a
                    // character.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Entries are matched in list order, and each search starts where the previous match ended, so
     * repeated nicknames map to successive occurrences. A nickname that is not found adds no range
     * and leaves the search start unchanged. Found ranges are stored as start/end pairs in ats.
     */
    private SpannableString changeTextColor(String text) {
        List<Integer> ats = new ArrayList<>();
        int start = 0;
        int end = 0;
        for (int index = 0; index < editText.getAtList().size(); index++) {
            String s = UserAt.getAtContent(editText.getAtList().get(index).getNickname());
            start = text.indexOf(s, end);
            if (start != -1) {
                end = start + s.length();
                ats.add(start);
                ats.add(start + s.length());
            }
        }
        SpannableString ss = new SpannableString(text);
        if (ats.size() != 0) {
            for (int i = 0; i < ats.size(); i++) {
                // Even positions in ats hold a start and odd positions hold the matching end, so
                // one span is set per pair.
                if (i % 2 == 0) {
                    start = ats.get(i);
                } else {
                    ss.setSpan(new ForegroundColorSpan(
                            editText.getContext().getResources().getColor(R.color.colorPrimaryDark)), start,
                            ats.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ss;
    }
}
