/*
 * Draws a header background for a LinearLayout: a light grey fill with a white dome whose top edge
 * sits just below the height of a card pager derived from screen width. init precomputes the
 * colours, the paint and that height. onSizeChanged sizes an oval arc and a rectangle from it, and
 * onDraw paints both beneath the children, since View.draw calls onDraw before drawing child
 * views.
 */
package com.lanberix.huabar.new_version.main.vip.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * 头部弧形背景
 */

public class ArcBgLinearLayout extends LinearLayout {

    public int mArcColor;
    public Paint mPaint;
    public int mBgColor;
    public RectF mArcRect;
    public RectF mRecRect;

    /**
     * Estimated pager height in px: screen width minus 50dp at a 155:325 height-to-width ratio.
     * With a 1080 px screen at 3x density this is (1080-150)*155/325 = 443.
     */
    public int pagerHeiht;

    public ArcBgLinearLayout(Context context) {
        super(context);
        init();
    }

    public ArcBgLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcBgLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBgColor = UiUtils.getColor(R.color.new_color_F5F5F5);
        mArcColor = UiUtils.getColor(R.color.new_color_FFFFFF);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(mArcColor);

        mArcRect = new RectF();
        mRecRect = new RectF();

        pagerHeiht = (UiUtils.getScreenWidth()-UiUtils.dp2px(50))*155/325;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBgColor);
        // Draws only the upper half of the oval, from its left point over the top to its right
        // point; with the paint's default fill style this gives a filled half-ellipse.
        canvas.drawArc(mArcRect, 180, 180, false, mPaint);
        canvas.drawRect(mRecRect, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Top of the oval is two thirds of the pager height plus 8dp, for example 443*2/3 + 24 =
        // 319 px at 3x density.
        int radiusH = pagerHeiht * 2 / 3 + UiUtils.dp2px(8);
        mArcRect.set(0, radiusH, w, h);
        // Spans from the oval's vertical centre to the bottom, filling the lower half that drawArc
        // leaves empty so the white area runs flat down to the bottom edge.
        mRecRect.set(0, (h + radiusH) / 2, w, h);
    }
}
