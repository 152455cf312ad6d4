/*
 * Keeps the editor's at-list of mentions in step with edits and repaints their highlight.
 * beforeTextChanged runs before each change: it drops entries caught by the edited range and
 * shifts the others by the change in length. onTextChanged tells the listener when a single '@' is
 * typed. For any other edit, it strips every color span and recolors only the mentions whose
 * stored range still holds their text, removing the others from the list. Both callbacks do
 * nothing while the editor reports isInit.
 */
package com.lanberix.huabar.new_version.at.custom;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MentionTextWatcher implements TextWatcher {

    private AtEditText2 mAtEdit;

    private OnAtInputListener mOnMentionInputListener;

    public MentionTextWatcher(AtEditText2 mentionEditText, OnAtInputListener mentionInputListener) {
        mAtEdit = mentionEditText;
        mOnMentionInputListener = mentionInputListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mAtEdit.isInit()) {
            return;
        }
        LogUtil.e("NOTE_COMMENT_SEND_CLICK", "1 start: " + start + " , count: " + count + " , after: " + after);
        Editable editable = mAtEdit.getText();
        // Net change in length. For example, replacing 2 characters with 5 gives an offset of 3,
        // so a mention stored at 10 moves to 13.
        int offset = after - count;
        int end = start + count;

        // Remove color span from any old mentions.
        if (start != end && !mAtEdit.getAtList().isEmpty()) {
            // All highlight spans are stripped here; onTextChanged puts back the ones that still
            // match.
            ForegroundColorSpan[] spans = editable.getSpans(0, s.length(), ForegroundColorSpan.class);

            for (ForegroundColorSpan span : spans) {
                editable.removeSpan(span);
            }
        }

        // Remove mentions wrapped by the edited range and shift the offset of mentions at or after it.
        Iterator<UserAt> iterator = mAtEdit.getAtList().iterator();
        // The list is walked with an explicit Iterator so that entries can be removed during the
        // loop without a ConcurrentModificationException.
        while (iterator.hasNext()) {
            UserAt user = iterator.next();
            // Entries that isWrapped reports for the range are dropped. Entries starting at or
            // after the edit start are shifted, and those before it keep their position.
            if (user.isWrapped(start, end)) {
                iterator.remove();
            } else if (user.getLocation() >= start) {
                user.changeOffset(offset);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.e("NOTE_COMMENT_SEND_CLICK", "2 start: " + start + " , before: " + before + " , count: " + count);
        if (mAtEdit.isInit()) {
            return;
        }

        if (!TextUtils.isEmpty(s)) {
            // count is the number of characters just inserted, so this checks a single typed
            // character at start.
            if (count == 1) {
                // Check if this is the @ character.
                if ('@' == s.toString().charAt(start)) {
                    if (mOnMentionInputListener != null) {
                        mOnMentionInputListener.onAtCharacterInput();
                    }
                }
            }
            // Recoloring is skipped only for a plain one-character insertion; deletes,
            // replacements and pastes repaint every mention.
            if (count != 1 || before != 0) {
                Editable editable = mAtEdit.getText();
                ForegroundColorSpan[] spans = editable.getSpans(0, s.length(), ForegroundColorSpan.class);
                for (ForegroundColorSpan span : spans) {
                    editable.removeSpan(span);
                }

                if (!mAtEdit.getAtList().isEmpty()) {
                    // Stale entries are collected first and removed after the loop, because the
                    // for-each loop cannot change the list it walks.
                    List<UserAt> needRemove = new ArrayList<>();
                    for (UserAt user : mAtEdit.getAtList()) {
                        // Stored offsets are clamped to 0..length before subSequence, because they
                        // can fall outside the current text after an edit.
                        int start2 = user.getLocation() > 0 ? user.getLocation() : 0;
                        int end2 = user.getEnd() < s.length() ? user.getEnd() : s.length();
                        end2 = end2 > 0 ? end2 : 0;
                        CharSequence charSequence = s.subSequence(start2, end2);
                        // A mention stays only if the text at its stored range still equals its
                        // rendered form.
                        if (UserAt.getAtContent(user.getNickname()).equals(charSequence.toString())) {
                            editable.setSpan(mAtEdit.getColorSpan(), start2, end2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            needRemove.add(user);
                        }
                    }

                    if (!PGUtil.isListNull(needRemove)) {
                        mAtEdit.getAtList().removeAll(needRemove);
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
