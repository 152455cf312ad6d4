/*
 * Draws the crop overlay from three settings (horizontal padding, width/height ratio and circle
 * mode), and each setter triggers a redraw. getFrame computes a frame centred vertically that
 * spans the view width minus the padding on both sides. onDraw fills everything outside the frame
 * with translucent black and strokes its edge. The frame formula matches the one in
 * ClipZoomImageView, so the two views line up only when both have the same size, padding, ratio
 * and circle setting.
 */
package com.lanberix.huabar.view.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the crop screen: dims everything outside the crop frame (a rectangle of the given
 * width/height ratio, or a circle) and outlines the frame.
 */
public class ClipImageBorderView extends View {
    public int mHorizontalPadding;
    public float mRatio = 1.0f;
    public boolean isClipCircle;
    public int mBorderColor = Color.WHITE;
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClipCircle(boolean clipCircle) {
        isClipCircle = clipCircle;
        invalidate();
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setRatio(float ratio) {
        // A ratio of zero or less is ignored and the previous one kept, so the frame height never
        // divides by it.
        if (ratio > 0) {
            mRatio = ratio;
        }
        invalidate();
    }

    public RectF getFrame() {
        float frameWidth = getWidth() - 2 * mHorizontalPadding;
        // Circle mode ignores the ratio. With a width of 1080 and padding 40 the frame is 1000
        // wide; a ratio of 4/3 makes it 750 high, with top at (height - 750) / 2.
        float frameHeight = isClipCircle ? frameWidth : frameWidth / mRatio;
        float top = (getHeight() - frameHeight) / 2f;
        return new RectF(mHorizontalPadding, top, mHorizontalPadding + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = getFrame();
        Path outside = new Path();
        // With EVEN_ODD the area inside both the outer rectangle and the frame counts twice and
        // stays unfilled, leaving a hole.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (isClipCircle) {
            outside.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, Path.Direction.CW);
        } else {
            outside.addRect(frame, Path.Direction.CW);
        }
        // The one paint is used for both fill and stroke, so its style and colour are set again
        // before each use.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#AA000000"));
        canvas.drawPath(outside, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp wide.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(mBorderColor);
        if (isClipCircle) {
            canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, mPaint);
        } else {
            canvas.drawRect(frame, mPaint);
        }
    }
}
