/*
 * Draws one equal-sized dot per page and fills the dot at the ViewPager's current page with the
 * selected paint. onMeasure sizes the view from the dot count and ignores the parent's specs, so
 * the count must be set before layout. onPageSelected stores the position and redraws, while
 * scroll progress is ignored.
 */
package com.lanberix.huabar.new_version.main.home.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class DotIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * setDotCount only stores this value; onMeasure and onDraw read it later.
     */
    public int mDotCount;
    public int mDotRadius;
    public int mCurrentPosition;

    /**
     * Horizontal space on each side of a dot inside its slot.
     */
    public int mPadding;

    public Paint mSelectedPaint;
    public Paint mNormalPaint;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDotRadius = UiUtils.dpToPx(3);
        mPadding = UiUtils.dpToPx(5);
        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setDither(true);
        mSelectedPaint.setColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setDither(true);
        mNormalPaint.setColor(UiUtils.getColor2(R.color.new_color_3FFFFFFF));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers sit one radius down, which fills the one-diameter height set in onMeasure.
        int y = mDotRadius;
        for (int i = 0; i < mDotCount; i++) {
            int x = getCenter(i);
            if (mCurrentPosition == i) {
                canvas.drawCircle(x, y, mDotRadius, mSelectedPaint);
            } else {
                canvas.drawCircle(x, y, mDotRadius, mNormalPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the count times the slot width; in dp, a radius of 3 and padding of 5 give
        // slots of 16, so 4 dots need 64.
        int width = mDotCount * getItemWidth();
        setMeasuredDimension(width, mDotRadius * 2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the highlighted index changes, and invalidate repaints it.
        mCurrentPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setDotCount(int count) {
        mDotCount = count;
    }

    private int getCenter(int index) {
        // Center of a slot; with 16-unit slots, index 2 is centered at 2 × 16 + 8 = 40.
        return index * getItemWidth() + getItemWidth() / 2;
    }

    private int getItemWidth() {
        return mDotRadius * 2 + mPadding * 2;
    }
}
