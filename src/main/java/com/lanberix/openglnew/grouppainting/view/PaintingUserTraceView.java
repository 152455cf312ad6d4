/*
 * Draws a small filled dot followed by a text label on a rounded pill background sized to fit the
 * label. setText does all the geometry: it measures the text, grows the height if needed, places
 * both rectangles and stores the view size, which onMeasure reports as is. onDraw reuses one Paint
 * and switches its color before each shape. Until setText runs, the view measures 0 by 0.
 */
package com.lanberix.openglnew.grouppainting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util2.StringUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;

import com.lanberix.huabar.R;

/**
 * 群绘画画面中展示用户动态的view：圆点加圆角背景的文字
 */
public class PaintingUserTraceView extends View {

    public int mDotColor;
    public int mBgColor;

    public RectF mDotRectF;
    public RectF mTextBgRectF;

    public Paint mPaint;

    public String mText;

    public float mTextWidth;
    public float mTextHeight;

    /**
     * Spacing values are converted from dp to pixels once per instance; the horizontal one pads
     * both sides of the text inside the background.
     */
    public final int mHorizontalPadding = UiUtil.dp2px(8);
    public final int mVerticalPadding = UiUtil.dp2px(1);
    public final int mDotPadding = UiUtil.dp2px(2);
    public final int mDotRadius = UiUtil.dp2px(2);
    /**
     * Set only by setText; the height keeps its largest value so far because of the Math.max
     * below.
     */
    public int mViewWidth;
    public int mViewHeight;
    public float mTextBgRadius;


    public PaintingUserTraceView(Context context) {
        this(context, null);
    }

    public PaintingUserTraceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintingUserTraceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mText = "";
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(UiUtil.sp2px(10.0f));
        mDotRectF = new RectF();
        mTextBgRectF = new RectF();
        mDotColor = UiUtil.getColor(R.color.new_color_29CC88);
        mBgColor = UiUtil.getColor(R.color.new_color_29CC88_alpha_24);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports the size computed in setText and ignores the parent's constraints.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    public void setText(String text) {
        mText = StringUtil.toDisplayString(text);
        mTextWidth = mPaint.measureText(mText);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom - fontMetrics.top;

        // Adding 0.5 before the cast rounds to nearest: a 13.2 px text with 3 px padding on each
        // side gives 19.2 + 0.5 = 19.7, which truncates to 19.
        int heightNeed = (int) (mTextHeight + 2 * mVerticalPadding + 0.5f);
        mViewHeight = Math.max(mViewHeight, heightNeed);
        float top = mViewHeight / 2.0f - mDotRadius;
        mDotRectF.set(0, top, mDotRadius * 2, top + 2 * mDotRadius);

        int textBgLeft = mDotRadius * 2 + mDotPadding;
        mTextBgRectF.set(textBgLeft, 0, textBgLeft + mTextWidth +
                mHorizontalPadding * 2, mViewHeight);

        mViewWidth = (int) (mTextBgRectF.right + 0.5f);
        // A radius of half the height turns both ends of the background into full semicircles.
        mTextBgRadius = mViewHeight / 2.0f;
        setMeasuredDimension(mViewWidth, mViewHeight);
        // requestLayout asks the parent to measure again so that the new size takes effect.
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mDotColor);
        canvas.drawOval(mDotRectF, mPaint);
        mPaint.setColor(mBgColor);
        canvas.drawRoundRect(mTextBgRectF, mTextBgRadius, mTextBgRadius, mPaint);
        mPaint.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Places the baseline so the lowest glyph extent sits mVerticalPadding above the bottom
        // edge.
        float textBaseLine = mViewHeight - mVerticalPadding - fontMetrics.bottom;
        canvas.drawText(mText, mTextBgRectF.left + mHorizontalPadding, textBaseLine, mPaint);
    }
}
