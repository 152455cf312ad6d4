/*
 * Colors the mentions an AtEditText keeps in its list and deletes a whole mention with one
 * backspace. onKey looks for a listed mention that ends exactly at the cursor, cuts it out of the
 * text, re-colors what is left through highlightMentions, moves the cursor and drops the list
 * entry.
 */
package mention;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.AtEditText;
import com.lanberix.huabar.new_version.at.UserAt;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 监听@ 的删除事件
 */
public class MentionKeyListener implements View.OnKeyListener {
    public AtEditText editText;

    public MentionKeyListener(AtEditText atEditText) {
        this.editText = atEditText;
    }

    /**
     * 获取@ 字符串的起始位置, 来高亮显示
     */
    public final SpannableString highlightMentions(String text) {
        // Mentions are searched in list order, each starting after the previous match: if one ends
        // at 7, the next search starts at 7. A mention that is not found leaves the search point
        // where it was.
        List<Integer> data = new ArrayList<Integer>();
        int fromLocation = 0;
        int start = 0;
        int end = 0;
        String mention = "";
        for (int i = 0; i < editText.getAtList().size(); i++) {
            String nickname = editText.getAtList().get(i).getNickname();
            mention = UserAt.getAtContent(nickname);
            start = text.indexOf(mention, fromLocation);
            if (start != -1) {
                fromLocation = start + mention.length();
                data.add(start);
                data.add(start + mention.length());
            }
        }
        SpannableString highlightedMessage = new SpannableString(text);
        // Even indexes hold a start and odd indexes the matching end, so a span is set once each
        // pair is complete.
        if (data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                if (i % 2 == 0) {
                    start = data.get(i);
                } else {
                    end = data.get(i);
                    highlightedMessage.setSpan(new ForegroundColorSpan(editText.getContext()
                                    .getResources().getColor(R.color.colorPrimaryDark)),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return highlightedMessage;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        String mention = "";
        // Only the key-down of DEL is handled; key-up and all other keys return false and keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            String text = editText.getText().toString();
            int selection = editText.getSelectionStart();
            for (int i = 0; i < editText.getAtList().size(); i++) {
                String nickname = editText.getAtList().get(i).getNickname();
                mention = UserAt.getAtContent(nickname);
                // Every occurrence up to the cursor is checked, so a repeated mention is found
                // where the cursor is; a mention no longer in the text is skipped.
                int start = text.indexOf(mention);
                while (start != -1 && start + mention.length() < selection) {
                    start = text.indexOf(mention, start + 1);
                }
                if (start == -1) {
                    continue;
                }
                int end = start + mention.length();
                // A mention is removed whole only when it ends exactly at the cursor; otherwise
                // the loop moves on, and if none match, a normal delete follows.
                if (end == selection) {
                    String textMinusMention = text.substring(0, start) + text.substring(end, text.length());
                    editText.setText(highlightMentions(textMinusMention));
                    // The cursor is set after the text is replaced, so it lands where the mention
                    // began; the list entry is then removed and true consumes the key.
                    editText.setSelection(start);
                    editText.remove(i);
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
