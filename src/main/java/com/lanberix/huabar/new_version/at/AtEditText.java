/*
 * An EditText that keeps a list of mentioned users and colors each occurrence of their mention
 * text. Mention input is handled by a MentionKeyListener and a MentionTextWatcher. These are
 * attached in the constructor when the context implements OnAtInputListener, or later through
 * setParams. addAtContent and run() both rebuild the whole text through changeTextColor, so the
 * coloring always follows atList. onSelectionChanged stops a collapsed caret from resting inside a
 * mention. remove and clearList keep atList in step and tell an optional
 * OnAtContactChangedListener.
 */
package com.lanberix.huabar.new_version.at;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import mention.MentionKeyListener;
import mention.MentionTextWatcher;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.interfaces.OnAtContactChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义@输入框（包括评论），被@的好友通过不同的文字颜色和其他文本区分开来
 */
public class AtEditText extends EditText implements Runnable{

    /**
     * Holds the mentioned users; changeTextColor and onSelectionChanged search the text for each
     * one's mention string.
     */
    public ArrayList<UserAt> atList;
    public OnAtContactChangedListener mOnAtContactChanged;

    public Context context;

    /**
     * True only while run() is replacing the text; others can read it through isChecking().
     */
    public boolean isChecking = false;

    public AtEditText(Context context) {
        super(context);
        initView(context);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        atList = new ArrayList<>();
        // Hosts that do not implement OnAtInputListener get no key listener or watcher until
        // setParams is called.
        if (context instanceof OnAtInputListener){
            setOnKeyListener(new MentionKeyListener(this));
            MentionTextWatcher watcher = new MentionTextWatcher(this);
            watcher.setListener((OnAtInputListener)context);
            addTextChangedListener(watcher);
        }
    }

    /**
     * Attaches the same key listener and text watcher as the constructor path, but reports to the
     * given listener.
     */
    public void setParams(OnAtInputListener listener) {
        setOnKeyListener(new MentionKeyListener(this));
        MentionTextWatcher watcher = new MentionTextWatcher(this);
        watcher.setListener(listener);
        addTextChangedListener(watcher);
    }

    public void addAtContent(String userJid, String nickname) {
        UserAt atBean = new UserAt(userJid ,nickname);
        // The user is added before the text is rebuilt, so changeTextColor already colors the new
        // mention.
        atList.add(atBean);
        // This checks whether the character before the cursor is already "@". For example, with
        // "hi @" and the cursor at 4, nickname Bob is inserted as "Bob " and gives "hi @Bob ".
        int startPos = getSelectionStart();
        String editContent = getText().toString();
        String keyValue = "";
        if(startPos != 0){
            keyValue += editContent.toCharArray()[startPos-1];
        }
        String sentBefore = editContent.substring(0, startPos);
        String sentAt = (keyValue.equals("@") ? "" : "@") + nickname;
        String end = editContent.substring(startPos, editContent.length());
        // The inserted mention always ends with a space, and the text after the cursor is kept.
        String result = sentBefore + sentAt + " " + end;
        SpannableString spannableString = changeTextColor(result);
        setText(spannableString);
        // Puts the cursor right after the mention and its space, at 8 in the "hi @Bob " example.
        setSelection((sentBefore + sentAt + " ").length());
    }

    public void addAtList(List<UserAt> atList) {
        if(AppHelper.isListEmpty(atList)){
            return;
        }
        this.atList.addAll(atList);
    }

    public SpannableString changeTextColor(String text) {
        List<Integer> indexs = new ArrayList<>();
        int index = 0;
        for(int i = 0;i<atList.size();i++){
            String atContent = UserAt.getAtContent(atList.get(i).getNickname());
            int lastIndex = 0;
            // The search restarts after each match, so repeated mentions of the same user are all
            // found.
            while ((index = text.indexOf(atContent, lastIndex)) != -1) {
                lastIndex = index + atContent.length();
                indexs.add(index);
                indexs.add(index + atContent.length());
            }
        }
        SpannableString spannableString = new SpannableString(text);
        if(indexs.size() != 0) {
            // An even entry stores the start, and the odd entry after it closes the span.
            for (int i = 0; i < indexs.size(); i++) {
                if (i % 2 == 0) {
                    index = indexs.get(i);
                } else {
                    // Exclusive-exclusive spans do not grow when text is typed right at a
                    // mention's edge.
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)), index, indexs.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // 选中一些文字的时候不进行选中区域的检测
        if (selStart != selEnd) {
            // Range selections are passed to super unchanged. The snapping below applies only to a
            // collapsed caret.
            super.onSelectionChanged(selStart, selEnd);
            return;
        }
        if (atList != null && atList.size() > 0) {
            // 光标落在某个@内容中时，将光标移到离它较近的一端
            String text = getText().toString();
            // Each user's search starts after the previous user's match, so users are matched in
            // list order through the text.
            int index = 0;
            for(int i = 0;i<atList.size();i++){
                String atContent = UserAt.getAtContent(atList.get(i).getNickname());
                int start = text.indexOf(atContent, index);
                if(start != -1){
                    index = start + atContent.length();
                }else{
                    continue;
                }
                // The bounds are inclusive. For example, with "@A x" and the caret at 2, start is
                // 0 and the end is 3, so disS is 2 and disE is 1, and the caret moves to 3. A tie
                // moves it to the end.
                if (selStart >= start && selEnd <= index) {
                    int disS = Math.abs(selStart - start);
                    int disE = Math.abs(selStart - index);
                    if (disE > disS) {
                        setSelection(start, start);
                    } else {
                        setSelection(index, index);
                    }
                    return;
                }
            }

        }
    }

    @Override
    public void run() {
        // The flag covers the setText below, which rebuilds the text with colors for the current
        // atList.
        isChecking = true;
        int selectionStart = getSelectionStart();
        String editContent = getText().toString();
        SpannableString spannableString = changeTextColor(editContent);
        // The text keeps the same length, so the saved caret position stays valid.
        setText(spannableString);
        setSelection(selectionStart);
        // Cancels any further pending post of this runnable on this view.
        removeCallbacks(this);
        isChecking = false;
    }

    public boolean isChecking() {
        return isChecking;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect the coloring.
     */
    public ArrayList<UserAt> getAtList() {
        return atList;
    }

    public void setOnAtContactChangedListener(OnAtContactChangedListener listener) {
        this.mOnAtContactChanged = listener;
    }

    /**
     * An index at or past the size is ignored, and the listener hears only about removals that
     * happen.
     */
    public void remove(int index) {

        if (AppHelper.isListEmpty(atList)) {
            return;
        }

        if (index >= atList.size()) {
            return;
        }

        atList.remove(index);

        if (mOnAtContactChanged != null) {
            mOnAtContactChanged.onContactRemoved(index);
        }
    }

    public void clearList() {
        // The listener is told before the empty check, so it hears a clear even when the list is
        // already empty.
        if (mOnAtContactChanged != null) {
            mOnAtContactChanged.onContactCleared();
        }

        if (AppHelper.isListEmpty(atList)) {
            return;
        }

        atList.clear();
    }
}
