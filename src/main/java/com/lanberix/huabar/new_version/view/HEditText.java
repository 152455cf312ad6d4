/*
 * Extends EditText so that, from any of its three constructors, it fills itself with a three-part
 * coloured prompt and places the cursor inside it. The two dark fragments surround a grey
 * placeholder, and the cursor lands just before that placeholder. The focus listener only logs.
 * The touch listener leaves all touch handling to EditText.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;

public class HEditText extends EditText {
    public HEditText(Context context) {
        super(context);
        init();
    }

    public HEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString text1 = UiUtil.getColoredText("设置最低价", R.color.new_color_333333);
        SpannableString text2 = UiUtil.getColoredText("以上才可以询价", R.color.new_color_333333);
        SpannableString text3 = UiUtil.getColoredText("请输入画币数", R.color.new_color_999999);
        // The grey text3 is appended between text1 and text2, so it sits in the middle of the
        // sentence.
        builder.append(text1).append(text3).append(text2);
        setText(builder);
        // This must come after setText, since the index has to exist in the text; text1 has 5
        // characters, so the cursor lands at 5, just before the grey part.
        setSelection(text1.length());
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This only logs the focus state and selection on each focus change and leaves the
                // text untouched.
                LogUtil.e("HEditText", "HEditText hasFocus = " + hasFocus);
                LogUtil.e("HEditText", "HEditText start = " + getSelectionStart() + " , end " + getSelectionEnd());
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                // Returning false leaves the event unconsumed, so EditText still handles focus and
                // cursor placement on touch.
                return false;
            }
        });
    }

}
