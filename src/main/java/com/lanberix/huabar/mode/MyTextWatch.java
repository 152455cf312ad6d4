/*
 * Rejects typed text that holds characters outside a plain-text set, such as emoji.
 * beforeTextChanged saves the field's text before each edit. onTextChanged then checks the edited
 * text and, on a hit, puts the saved text back and shows a toast, so the two callbacks depend on
 * running in that order for each change.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.utils.PGUtil;

public class MyTextWatch implements TextWatcher {
    /**
     * Last accepted text; it is empty when the text before the edit already held a rejected
     * character, so a rollback then clears the field.
     */
    private String beforeString = "";
    private Context mContext;
    private EditText et;
    private static final String TAG = "MyTextWatch";

    public MyTextWatch(Context mContext, EditText et) {
        this.mContext = mContext;
        this.et = et;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    // arg0 改变后的整行字符串，arg1 第一个改变的字符下标，arg2 被替换掉的长度，arg3 新增的长度
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        Log.i(TAG, "---onTextChanged--->arg0:" + arg0 + ",arg1:" + arg1
                + ",arg2:" + arg2 + ",arg3:" + arg3);
        Log.i(TAG, "---onTextChanged,isEmoji--->arg0:"
                + containsEmoji(arg0.toString()));
        if (containsEmoji(arg0.toString())) {
            // The restored text passes the check, so if this watcher is attached to et, the change
            // this call triggers does not roll back again.
            et.setText(beforeString);
            PGUtil.showToast(mContext, R.string.emoji_no);
        }
    }

    // s 改变前的整行字符串，start 第一个改变的字符下标，before 被替换掉的长度，count 新增的长度
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before,
            int count) {
        Log.i(TAG, "---beforeTextChanged--->s:" + s + ",start:" + start
                + ",before:" + before + ",count:" + count);
        Log.i(TAG,
                "---beforeTextChanged,isEmoji--->s:" + containsEmoji(s.toString()));
        if (containsEmoji(s.toString())) {
            beforeString = "";
        } else {
            beforeString = s.toString();
        }
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        // Scans UTF-16 chars, not code points. A character above U+FFFF is stored as two surrogate
        // chars in 0xD800–0xDFFF, which lie outside every allowed range, so it is reported. An
        // empty string returns false.
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                // 不在普通字符范围内，确认有表情字符
                return true;
            }
        }
        return false;
    }

    // 返回 true 表示该字符属于普通字符范围
    private static boolean isEmojiCharacter(char codePoint) {
        // Besides surrogates, this rejects control chars other than tab, line feed and carriage
        // return, and also rejects 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
