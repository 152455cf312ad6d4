/*
 * Draws a recording timer: a filled light circle centered in the view, a green ring whose sweep
 * grows with elapsed time against the recorder's maximum duration, and the whole seconds in the
 * middle. setTimer and reset only store the value and request a redraw with postInvalidate, so
 * they can be called from a non-UI thread.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.core.main.client.space.audio.AudioRecordController;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class AudioRecordTimerView extends View {
    public final int CIRCLE_LINE_WIDTH = UiUtils.dpToPx(5);
    public final int TIMER_TEXT_SIZE = UiUtils.dpToPx(18);
    public Paint mBgPaint, mArcPaint, mTextPaint;
    public RectF mArcRect;
    /**
     * Elapsed time in milliseconds. -1 means idle, which draws a full ring and the text 0s,
     * because -1 / 1000 is 0 in integer math.
     */
    public int mTimer = -1;
    /**
     * Read once at construction; it must use the same unit as mTimer for the ratio in onDraw.
     */
    public int mRecordTimeLimit;

    public AudioRecordTimerView(Context context) {
        this(context, null);
    }

    public AudioRecordTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setDither(true);
        mBgPaint.setColor(UiUtils.getColor2(R.color.new_color_F5F5F5));
        mBgPaint.setStyle(Paint.Style.FILL);

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setDither(true);
        mArcPaint.setColor(UiUtils.getColor2(R.color.new_color_29CC88));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(CIRCLE_LINE_WIDTH);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setDither(true);
        mTextPaint.setColor(UiUtils.getColor2(R.color.new_color_333333));
        mTextPaint.setTextSize(TIMER_TEXT_SIZE);

        mRecordTimeLimit = AudioRecordController.getMaxDuration();
    }

    public void setTimer(int current) {
        mTimer = current;
        postInvalidate();
    }

    public void reset() {
        mTimer = -1;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getMeasuredWidth() * 1f;
        float height = getMeasuredHeight() * 1f;
        // The radius comes from the shorter side so the circle fits, and the circle is centered
        // both ways.
        float wRaius = Math.min(width, height) / 2;
        float hRadius = height / 2;
        canvas.drawCircle(width / 2, hRadius, wRaius, mBgPaint);
        // Built on the first draw from the measured size and reused on later draws. Each side is
        // inset by half the stroke so the ring stays inside the circle.
        if (mArcRect == null) {
            mArcRect = new RectF(width / 2 - wRaius + CIRCLE_LINE_WIDTH / 2, hRadius - wRaius + CIRCLE_LINE_WIDTH / 2,
                    width / 2 + wRaius - CIRCLE_LINE_WIDTH / 2, wRaius + hRadius - CIRCLE_LINE_WIDTH / 2);
        }
        // Example: 15000 ms of a 60000 ms limit sweeps 90 degrees clockwise from the top.
        float sweepAngle = mTimer < 0 ? 360 : 360 * (mTimer * 1f / mRecordTimeLimit);
        canvas.drawArc(mArcRect, -90, sweepAngle, false, mArcPaint);

        String seconds = String.valueOf(mTimer / 1000) + "s";
        float textWidth = mTextPaint.measureText(seconds);
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        // The baseline sits half a text height below center, which roughly centers the text
        // vertically.
        canvas.drawText(seconds, (width - textWidth) / 2, hRadius + textHeight / 2, mTextPaint);
    }
}
