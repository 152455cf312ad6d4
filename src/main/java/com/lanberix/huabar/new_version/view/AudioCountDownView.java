/*
 * Draws a gray disc of radius 50 dp with a green 2 dp ring whose form setTime chooses. Type 2
 * draws an arc clockwise from the top, sized by the time out of 60 seconds. Type 1 draws a full
 * ring, and any other type draws the disc alone.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class AudioCountDownView extends View {
    public Paint mBgPaint;
    public RectF mArcRect;
    public int mRadius;
    public int mArcRadius;
    public Paint mGreenCirclePaint;
    /**
     * Full scale in milliseconds; a time of 60000 gives a full 360 degree arc.
     */
    public final int TIME = 60 * 1000;
    public float mAngle;
    public int mTime;
    public int mDrawType = 0;

    public AudioCountDownView(Context context) {
        this(context, null);
    }

    public AudioCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A full sweep until setTime is first called.
        mAngle = 360;
        init();
    }


    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setColor(UiUtils.getSkinColor(R.color.new_color_EEEEEE));
        mBgPaint.setAntiAlias(true);

        mGreenCirclePaint = new Paint();
        mGreenCirclePaint.setColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        mGreenCirclePaint.setAntiAlias(true);
        mGreenCirclePaint.setStyle(Paint.Style.STROKE);
        mGreenCirclePaint.setStrokeWidth(UiUtils.dpToPx(2));

        mRadius = UiUtils.dpToPx(50);
        mArcRadius = UiUtils.dpToPx(50 - 1);

        // Insets the arc bounds by about the stroke width so the ring sits inside the disc.
        mArcRect = new RectF(UiUtils.dpToPx(2) - 1, UiUtils.dpToPx(2) - 1, mArcRadius * 2, mArcRadius * 2);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The disc is drawn at fixed coordinates, so the view needs at least 100 dp each way to
        // show it whole.
        canvas.drawCircle(mRadius, mRadius, mRadius, mBgPaint);
        if (mDrawType == 2) {
            canvas.drawArc(mArcRect, -90, mAngle, false, mGreenCirclePaint);
        } else if (mDrawType == 1) {
            canvas.drawArc(mArcRect, 0, 360, false, mGreenCirclePaint);
        }
    }

    public void setTime(int time, int type) {
        mDrawType = type;
        this.mTime = time;
        // Example: time 15000 gives 15000 / 60000 * 360 = 90 degrees; the 1f keeps the division
        // from truncating to zero.
        mAngle = mTime * 1f / TIME * 360;
        invalidate();
    }
}
