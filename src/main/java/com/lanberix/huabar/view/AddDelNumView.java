/*
 * Compound stepper widget made of a decrement label, an editable number and an increment label,
 * all inflated from one layout and styled from XML attributes with drawable, size and color
 * defaults. The value lives in curNum. The buttons change it by one within numMin and numMax, and
 * the text watcher refreshes it from whatever the field holds, so typed and clicked changes share
 * one source. Out-of-range clicks show toastInfo instead of changing the value. The value starts
 * at numMin, and getCurrentNum reports the latest parsed number.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class AddDelNumView extends LinearLayout implements View.OnClickListener, TextWatcher {
    public TextView tv_delete_one;
    public TextView tv_add_one;
    public EditText et_number;

    public Drawable allBg;
    public Drawable addBg;
    public Drawable delBg;

    public int addTextColor;
    public int addTextSize;

    public Drawable numBg;
    public int numTextColor;
    public int numTextSize;
    public Boolean numClickAble;

    public String toastInfo;//超出范围的提示。

    public Integer numMax;//允许的最大数值
    public Integer numMin;//允许的最小数值
    public Integer curNum;//当前值

    public AddDelNumView(Context context) {
        this(context, null);
    }

    public AddDelNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_add_del_num, this);

        tv_delete_one = (TextView) findViewById(R.id.tv_delete_one);
        tv_add_one = (TextView) findViewById(R.id.tv_add_one);
        et_number = (EditText) findViewById(R.id.et_number);

        tv_delete_one.setOnClickListener(this);
        tv_add_one.setOnClickListener(this);
        et_number.addTextChangedListener(this);

        // Attributes absent from XML fall back to the defaults given in each read below. Drawable
        // attributes are checked with hasValue first, so the -1 fallback id is never passed to
        // getDrawable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AddDelNumView);

        allBg = ta.hasValue(R.styleable.AddDelNumView_all_background) ?
                ContextCompat.getDrawable(context, ta.getResourceId(R.styleable.AddDelNumView_all_background, -1)) :
                ContextCompat.getDrawable(context, R.drawable.shape_edittext_corners_no_solid_bg);

        addBg = ta.hasValue(R.styleable.AddDelNumView_add_background) ?
                ContextCompat.getDrawable(context, ta.getResourceId(R.styleable.AddDelNumView_add_background, -1)) :
                ContextCompat.getDrawable(context, R.drawable.shape_bg_eee_rectangle_right_5r);

        delBg = ta.hasValue(R.styleable.AddDelNumView_delete_background) ?
                ContextCompat.getDrawable(context, ta.getResourceId(R.styleable.AddDelNumView_delete_background, -1)) :
                ContextCompat.getDrawable(context, R.drawable.shape_bg_eee_rectangle_left_5r);

        addTextSize = ta.getDimensionPixelSize(R.styleable.AddDelNumView_add_and_delete_text_size,
                UiUtils.dpToPx(13));
        addTextColor = ta.getColor(R.styleable.AddDelNumView_add_and_delete_text_color,
                UiUtils.getSkinColor(R.color.new_color_333333));

        // Without a number_background the field is given a null background, which removes the
        // EditText's default one.
        numBg = ta.hasValue(R.styleable.AddDelNumView_number_background) ?
                ContextCompat.getDrawable(context, ta.getResourceId(R.styleable.AddDelNumView_number_background, -1)) : null;

        numTextSize = ta.getDimensionPixelSize(R.styleable.AddDelNumView_number_text_size,
                UiUtils.dpToPx(13));
        numTextColor = ta.getColor(R.styleable.AddDelNumView_number_text_color,
                UiUtils.getSkinColor(R.color.new_color_333333));

        numClickAble = ta.getBoolean(R.styleable.AddDelNumView_number_clickable, false);

        numMax = ta.getInteger(R.styleable.AddDelNumView_max_number, Integer.MAX_VALUE);
        // The defaults leave the maximum at Integer.MAX_VALUE and set the minimum to 0.
        numMin = ta.getInteger(R.styleable.AddDelNumView_min_number, 0);

        toastInfo = ta.getString(R.styleable.AddDelNumView_toast_info);

        ta.recycle();

        setBackgroundDrawable(allBg);
        tv_delete_one.setBackgroundDrawable(delBg);
        tv_add_one.setBackgroundDrawable(addBg);

        tv_delete_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextSize);
        tv_add_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextSize);
        tv_delete_one.setTextColor(addTextColor);
        tv_add_one.setTextColor(addTextColor);

        et_number.setBackgroundDrawable(numBg);
        et_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
        et_number.setTextColor(numTextColor);
        // numClickAble drives both clickable and focusable, so by default the number cannot be
        // focused for typing and changes only through the buttons.
        et_number.setClickable(numClickAble);
        et_number.setFocusable(numClickAble);

        // Setting the text fires afterTextChanged, which parses the same value back into curNum.
        curNum = numMin;
        et_number.setText(curNum + "");


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        // An empty field keeps the last value, so clearing the field while typing does not reset
        // curNum.
        if (s.toString().isEmpty()) {
            return;
        }
        curNum = Integer.valueOf(s.toString());
    }

    public Integer getCurrentNum() {
        return curNum;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_one) {
            // Increment happens only when numMin <= curNum < numMax. For example, with min 0 and
            // max 3, the values 0 to 2 step up, while 3 shows the toast.
            if (curNum < numMin || curNum >= numMax) {
                UiUtils.showToast(toastInfo);
            } else {
                curNum += 1;
                // Writing the text keeps the field in step with curNum; the watcher then re-reads
                // the same number.
                et_number.setText(curNum + "");
            }

        } else if (v.getId() == R.id.tv_delete_one) {
            // Decrement happens only when numMin < curNum <= numMax. With min 0 and max 3, 0 shows
            // the toast and 1 to 3 step down.
            if (curNum <= numMin || curNum > numMax) {
                UiUtils.showToast(toastInfo);
            } else {
                curNum -= 1;
                et_number.setText(curNum + "");
            }
        }
    }
}
