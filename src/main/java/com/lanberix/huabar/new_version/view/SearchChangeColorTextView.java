/*
 * Colors matches of a search key inside a TextView. It scans a lower-cased copy of the text and
 * lays ForegroundColorSpans over the original at the same positions, so the shown text keeps its
 * case.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can color every occurrence of a search key in its text.
 */
public class SearchChangeColorTextView extends TextView {

    public SearchChangeColorTextView(Context context) {
        super(context);
    }

    public SearchChangeColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchChangeColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with each occurrence of specifiedText (case-insensitive) in color; a blank key
     * shows the text plainly.
     */
    public void setSpecifiedTextsColor(String text, String specifiedText, int color) {
        // A null text is shown as empty instead of failing in SpannableString.
        if (text == null) {
            text = "";
        }
        if (TextUtils.isEmpty(specifiedText)) {
            setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerKey = specifiedText.toLowerCase();
        int from = 0;
        int index;
        // Matches never overlap because the search resumes after each one: "Apple apple" with key
        // "APP" colors 0–3 and 6–9, and "aaa" with key "aa" colors only 0–2.
        while ((index = lowerText.indexOf(lowerKey, from)) != -1) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + lowerKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + lowerKey.length();
        }
        setText(spannable);
    }
}
