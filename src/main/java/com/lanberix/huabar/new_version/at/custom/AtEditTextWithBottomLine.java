/*
 * Adds an optional bottom line to the mention input box: the paint is built once, after the parent
 * constructor, setBottomLineEnable switches the line and redraws, and onDraw draws it over the
 * text.
 */
package com.lanberix.huabar.new_version.at.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lanberix.huabar.R;

/**
 * @ input box that can draw a thin line under its text.
 */
public class AtEditTextWithBottomLine extends AtEditText2 {

    public boolean mBottomLineEnable;
    public Paint mLinePaint;

    public AtEditTextWithBottomLine(Context context) {
        super(context);
        initLine();
    }

    public AtEditTextWithBottomLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLine();
    }

    public AtEditTextWithBottomLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLine();
    }

    private void initLine() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        // Stroke is the display density in pixels, but never under 1, e.g. 3 px on a density-3
        // screen and 1 px at density 0.75.
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setBottomLineEnable(boolean enable) {
        mBottomLineEnable = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBottomLineEnable) {
            // The line sits one stroke width above the bottom edge, and the scroll offsets are
            // added so it stays at the visible bottom while the text scrolls.
            float y = getHeight() - mLinePaint.getStrokeWidth() + getScrollY();
            canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, mLinePaint);
        }
    }
}
