/*
 * Draws one filled rectangle with a chosen width-to-height ratio, centred and as large as fits
 * inside the view. onMeasure caches the size, setRatio stores the ratio, and onDraw fits the
 * rectangle using a paint it creates on first use.
 */
package com.lanberix.openglnew.view.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class CanvasRatioIconView extends View {
    public Paint mPaint;
    public int mWidth;
    public int mHeight;
    /**
     * Width divided by height; the default of 1 gives a square.
     */
    public float mRatio = 1.0f;

    public CanvasRatioIconView(Context context) {
        super(context);
    }

    public CanvasRatioIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasRatioIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Zero or negative ratios are ignored, and the previous ratio is kept.
     */
    public void setRatio(float ratio) {
        if (ratio <= 0) {
            return;
        }
        mRatio = ratio;
    }

    private void checkPaint() {
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            // The skin colour is resolved only when the paint is first created.
            mPaint.setColor(UiUtils.getSkinColor(R.color.new_color_FFFFFF));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rectWidth;
        int rectHeight;
        // Fit a centered rectangle of the requested aspect ratio inside the view
        float ratioTemp = (float) mWidth / mHeight;
        // A 200x100 view with ratio 1 has ratioTemp 2, so the rectangle is 100x100; a 100x200 view
        // with ratio 2 gives 100x50.
        if (ratioTemp > mRatio) {
            rectWidth = (int) (mHeight * mRatio);
            rectHeight = mHeight;
        } else if (ratioTemp < mRatio) {
            rectWidth = mWidth;
            rectHeight = (int) (mWidth / mRatio);
        } else {
            rectWidth = mWidth;
            rectHeight = mHeight;
        }
        checkPaint();
        // Centres the rectangle: for 100x100 in 200x100, this gives left 50, right 150, top 0 and
        // bottom 100.
        int leftRect = (mWidth - rectWidth) / 2;
        int rightRect = (mWidth + rectWidth) / 2;
        int topRect = (mHeight - rectHeight) / 2;
        int bottomRect = (mHeight + rectHeight) / 2;
        canvas.drawRect(leftRect, topRect, rightRect, bottomRect, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }
}
