package com.lanberix.huabar.new_version.at.custom;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.OnAtContactChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ input box that keeps each mentioned user with the offset of its "@nickname " text, colors the
 * mentions, and deletes a mention as a whole (first backspace selects it, the second deletes it).
 */
public class AtEditText2 extends EditText {

    public ArrayList<UserAt> mAtList = new ArrayList<>();
    public OnAtInputListener mOnAtInputListener;
    public OnAtContactChangedListener mOnAtContactChanged;
    public MentionTextWatcher mWatcher;
    /**
     * True while the box sets its own text, so the watcher leaves the mention offsets alone.
     */
    public boolean mIsInit;
    public boolean mIsSelected;
    public boolean mSetSelection;
    public UserAt mSelectedUser;

    public AtEditText2(Context context) {
        super(context);
        init(context);
    }

    public AtEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AtEditText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof OnAtContactChangedListener) {
            mOnAtContactChanged = (OnAtContactChangedListener) context;
        }
    }

    /**
     * Sets who hears a typed '@' and starts tracking edits around mentions.
     */
    public void set(OnAtInputListener listener) {
        mOnAtInputListener = listener;
        if (listener instanceof OnAtContactChangedListener) {
            mOnAtContactChanged = (OnAtContactChangedListener) listener;
        }
        if (mWatcher == null) {
            mWatcher = new MentionTextWatcher(this, listener);
            addTextChangedListener(mWatcher);
        } else {
            removeTextChangedListener(mWatcher);
            mWatcher = new MentionTextWatcher(this, listener);
            addTextChangedListener(mWatcher);
        }
    }

    public void setOnAtContactChangedListener(OnAtContactChangedListener listener) {
        mOnAtContactChanged = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        if (target == null) {
            return null;
        }
        return new HackInputConnection(target, true, this);
    }

    public boolean isInit() {
        return mIsInit;
    }

    public List<UserAt> getAtList() {
        return mAtList;
    }

    public ForegroundColorSpan getColorSpan() {
        return new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Inserts "@nickname " at the cursor; an '@' just typed before the cursor becomes its start.
     */
    public void addAt(String userJid, String nickname) {
        Editable editable = getText();
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(start, getSelectionEnd());
        if (start > 0 && editable.charAt(start - 1) == '@') {
            start--;
        }
        String content = UserAt.getAtContent(nickname);
        // The watcher shifts or drops the mentions the edit touches.
        editable.replace(start, end, content);
        UserAt at = new UserAt(userJid, nickname, start);
        mAtList.add(at);
        editable = getText();
        editable.setSpan(getColorSpan(), start, start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(Math.min(editable.length(), start + content.length()));
    }

    public void addAtList(List<UserAt> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (UserAt at : list) {
            if (at != null) {
                mAtList.add(new UserAt(at.getJid(), at.getNickname(), at.getLocation()));
            }
        }
    }

    /**
     * Shows text whose mentions were added by addAtList: mentions whose stored offset no longer
     * holds their text are looked up in the text, and dropped if absent.
     */
    public void setAtText(String text) {
        if (text == null) {
            text = "";
        }
        mIsInit = true;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        List<UserAt> missing = new ArrayList<>();
        int searchFrom = 0;
        for (UserAt at : mAtList) {
            String content = UserAt.getAtContent(at.getNickname());
            int location = at.getLocation();
            if (location < 0 || location + content.length() > text.length()
                    || !text.regionMatches(location, content, 0, content.length())) {
                location = text.indexOf(content, searchFrom);
                if (location < 0) {
                    location = text.indexOf(content);
                }
            }
            if (location < 0) {
                missing.add(at);
                continue;
            }
            at.setLocation(location);
            searchFrom = location + content.length();
            builder.setSpan(getColorSpan(), location, location + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mAtList.removeAll(missing);
        setText(builder);
        setSelection(builder.length());
        mIsInit = false;
    }

    public void clearList() {
        mAtList.clear();
        if (mOnAtContactChanged != null) {
            mOnAtContactChanged.onContactCleared();
        }
    }

    /**
     * Drops the mention at position in the list and tells the listener.
     */
    public void remove(int position) {
        if (position < 0 || position >= mAtList.size()) {
            return;
        }
        mAtList.remove(position);
        if (mOnAtContactChanged != null) {
            mOnAtContactChanged.onContactRemoved(position);
        }
    }

    /**
     * The mention the cursor or selection lies in or right after, or null.
     */
    public UserAt getRangeOfClosestMentionString(int selStart, int selEnd) {
        for (UserAt at : mAtList) {
            if (at.getLocation() <= selStart && selEnd <= at.getEnd() && selEnd > at.getLocation()) {
                return at;
            }
        }
        return null;
    }

    public boolean getIsSelected() {
        return mIsSelected;
    }

    public void setmIsSelected(boolean selected) {
        mIsSelected = selected;
    }

    public void setSetSelection(boolean setSelection) {
        mSetSelection = setSelection;
    }

    public void onSelectedUserChanged(UserAt user) {
        mSelectedUser = user;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mAtList == null || mIsInit) {
            return;
        }
        if (mSetSelection) {
            // The selection was set on purpose over a whole mention.
            mSetSelection = false;
            return;
        }
        if (selStart == selEnd) {
            mIsSelected = false;
        }
        int length = getText().length();
        for (UserAt at : mAtList) {
            int start = at.getLocation();
            int end = at.getEnd();
            if (start < 0 || end > length) {
                continue;
            }
            if (selStart == selEnd) {
                // A cursor inside a mention moves to its nearer end.
                if (selStart > start && selStart < end) {
                    setSelection(selStart - start < end - selStart ? start : end);
                    return;
                }
            } else {
                // A selection reaching into a mention takes in the whole mention.
                int newStart = selStart > start && selStart < end ? start : selStart;
                int newEnd = selEnd > start && selEnd < end ? end : selEnd;
                if (newStart != selStart || newEnd != selEnd) {
                    setSelection(newStart, newEnd);
                    return;
                }
            }
        }
    }
}
