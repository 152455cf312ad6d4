/*
 * Numeric entry box for a fixed number of digits (4 by default) that hides the platform's own text
 * and draws each digit centred above its own underline. Input is capped by a length filter and a
 * number input type, and selection, context-menu actions, long press and suggestions are turned
 * off. The view registers itself as its own TextWatcher and feeds from those callbacks any outside
 * watcher added through addTextChangedListener. afterTextChanged also tells the OnPasswordListener
 * whether the entry is complete. onMeasure fixes the size from the grid constants.
 */
package com.lanberix.huabar.new_version.adolescent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.lanberix.huabar.new_version.utils.ResourceHelper;

import com.lanberix.huabar.R;

/**
 * Description: 密码输入框
 */
public class PasswordEditText extends EditText implements TextWatcher, ActionMode.Callback {
    /**
     * Digit limit; init clamps it to at least 1 and uses it for the length filter, the width and
     * the number of underlines.
     */
    public int mCharLimitCount = 4;       //限制的字符数
    public int mViewMinWidth;          //输入框的最小宽度
    public int mGridWidth = ResourceHelper.dp(40);           //每个格子的长度
    public int mGridSpaceWidth = ResourceHelper.dp(20);     //每个格子之间的间隔
    public int mPaintColor = ResourceHelper.getColorValue(R.color.new_color_333333);
    public int mUnderLineWidth = ResourceHelper.dp(1);
    public Paint mPaint;
    public Paint.FontMetrics mFontMetrics;
    public TextWatcher mOuterWatcher;
    public OnPasswordListener mPasswordListener;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Clamping to 1 keeps the gap count (limit - 1) from going negative; with the defaults the
        // minimum width is 4 × 40 dp + 3 × 20 dp = 220 dp.
        if (mCharLimitCount < 1) mCharLimitCount = 1;
        //最小宽度
        mViewMinWidth = mGridWidth * mCharLimitCount + (mCharLimitCount - 1) * mGridSpaceWidth;

        //初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        // The paint takes the text size before setTextSize(1) below shrinks the native text, so
        // the drawn digits keep the original size.
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(mPaintColor);
        mPaint.setStrokeWidth(mUnderLineWidth);
        // Font metrics are read once, after the paint's size is set, and drawChars uses them to
        // centre digits vertically.
        mFontMetrics = mPaint.getFontMetrics();


        //设置属性
        setTextSize(1);
        // With size 1 and a transparent colour, the native text is invisible and the digits
        // come only from drawChars.
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);  //隐藏光标
        // The filter keeps the text at most mCharLimitCount long, so afterTextChanged sees a
        // complete password exactly when the length reaches the limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCharLimitCount)});// 限制长度
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLongClickable(false);//长按事件
        setTextIsSelectable(false);//是否需要选中字符
        setCustomSelectionActionModeCallback(this);
        // Registered through super because this class's own addTextChangedListener stores a
        // watcher instead of registering it.
        super.addTextChangedListener(this);
    }


    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Only one outside watcher is kept: a later call replaces the earlier one, and passing
        // null removes it.
        mOuterWatcher = watcher;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制前调用一次
        super.onDraw(canvas);
        //保存画布的状态
        int cnt = canvas.getSaveCount();
        // Underlines are drawn for every slot first, then digits only for the characters typed so
        // far.
        drawUnderLine(canvas); //画底线
        drawChars(canvas);     //画字符

        canvas.restoreToCount(cnt);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored: the view is always the grid width plus
        // horizontal padding wide, and one grid (40 dp by default) plus vertical padding tall.
        int width = mViewMinWidth + getPaddingStart() + getPaddingEnd();
        int height = mGridWidth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    //绘制字符
    private void drawChars(Canvas canvas) {
        Editable charArray = getText();
        if(TextUtils.isEmpty(charArray)) return;
        int paddingStart = getPaddingStart();
        // Y position of the underline: the bottom of the content area, raised by the line's stroke
        // width.
        float startHeight = getMeasuredHeight() - getPaddingBottom() - mUnderLineWidth;
        float rectHeight = mFontMetrics.descent - mFontMetrics.ascent;
        int textLength = charArray.length();
        for (int i = 0; i < textLength; i++) {
            String s = String.valueOf(charArray.charAt(i));
            // Slot i starts i × (grid + gap) after the start padding; with the defaults that is 0,
            // 60, 120 and 180 dp.
            float startX = paddingStart + i * (mGridWidth + mGridSpaceWidth);
            float rectWidth = mPaint.measureText(s);
            // Centres the glyph horizontally in its slot using its measured width.
            float textX = startX + (mGridWidth - rectWidth) / 2.0f;
            // Centres the ascent-to-descent box between the view's top and the underline;
            // subtracting the negative ascent turns the box's top into a baseline.
            float textY = (startHeight - rectHeight) / 2.0f - mFontMetrics.ascent;
            canvas.drawText(s, textX, textY, mPaint);
        }
    }

    //绘制下底线
    private void drawUnderLine(Canvas canvas) {
        int paddingStart = getPaddingStart();
        float startHeight = getMeasuredHeight() - getPaddingBottom() - mUnderLineWidth;
        for (int i = 0; i < mCharLimitCount; i++) {
            float startX = paddingStart + i * (mGridWidth + mGridSpaceWidth);
            float stopX = startX + mGridWidth;
            canvas.drawLine(startX, startHeight, stopX, startHeight, mPaint);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false stops the selection action mode from starting, so no cut/copy/paste bar
        // appears.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Reports every context-menu item as handled without acting on it, so paste and similar
        // commands leave the text unchanged.
        return true;
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // Turns off suggestion popups for the field.
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mOuterWatcher == null) return;
        mOuterWatcher.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mOuterWatcher == null) return;
        mOuterWatcher.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mPasswordListener != null) {
            // Enable fires only at exactly the limit, for example on the 4th digit; any shorter
            // length, including an empty field, fires disable.
            if (s != null && s.length() == mCharLimitCount) {
                mPasswordListener.onPasswordEnable(s.toString());
            } else {
                mPasswordListener.onPasswordDisable();
            }
        }
        // The outside watcher hears about the change after the password listener.
        if (mOuterWatcher == null) return;
        mOuterWatcher.afterTextChanged(s);

    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        this.mPasswordListener = listener;
    }

    public interface OnPasswordListener {
        void onPasswordDisable();

        void onPasswordEnable(String text);
    }

}
