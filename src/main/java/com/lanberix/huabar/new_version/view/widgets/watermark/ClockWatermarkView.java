/*
 * Renders a square clock-face watermark over a background drawable: a line of text, a label curved
 * along the bottom of an inner circle, and hour, minute and second hands, all scaled by the view
 * width. startClock prefixes the label with the start date and posts a ticker. Each run of the
 * ticker pushes its own time to the view and then adds one second, so the hands count from
 * startTime rather than following the system clock. Detaching from the window stops and drops the
 * ticker. setLineText and setArcText fill empty texts through checkDrawingText.
 */
package com.lanberix.huabar.new_version.view.widgets.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanberix.huabar.new_version.utils.UiUtil;
import common.lib.app.tools.DateUtil;

import com.lanberix.huabar.R;

import java.util.Calendar;

public class ClockWatermarkView extends View{
    /**
     * The arc text and every clock hand reuse this rectangle so drawing allocates none; each one
     * sets it just before use.
     */
    public final RectF mDrawingRectF = new RectF();
    public final int TEXT_SIZE_LIMIT_MAX = UiUtil.sp2px(18.0F);
    public final int TEXT_SIZE_LIMIT_MIN = UiUtil.sp2px(10.0F);
    /**
     * All the ratios below are fractions of the view width, which onMeasure makes equal to the
     * height.
     */
    public final float LINE_TEXT_LIMIT_RATIO = 0.5154639f;
    public final float LINE_TEXT_TOP_RATIO = 0.5979381f;
    public final float ARC_TEXT_RADIUS_RATIO = 0.7525773f;
    public final float HOUR_HAND_LENGTH_RATIO = 0.17319588f;
    public final float HOUR_HAND_WIDTH_RATIO = 0.024742268f;
    public final float MINUTE_HAND_LENGTH_RATIO = 0.2556701f;
    public final float MINUTE_HAND_WIDTH_RATIO = 0.016494846f;
    public final float SECOND_HAND_LENGTH_RATIO = 0.30515465f;
    public final float SECOND_HAND_WIDTH_RATIO = 0.008247423f;
    public String mLineText = "";
    public String mArcText = " 画吧ID:";
    public Paint mTextPaint;
    public Calendar mCalendar;
    public ClockTicker mClockRunnable;
    public long mCurrentTime;

    public ClockWatermarkView(Context context) {
        this(context, null);
    }

    public ClockWatermarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockWatermarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.img_clock_bg);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setDither(true);
        mTextPaint.setColor(UiUtil.getColor(R.color.new_color_AA0C07));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller size, so specs of 300 by 500 give 300 by 300; the spec modes
        // are ignored.
        if (widthSize != heightSize) {
            widthSize = heightSize = Math.min(widthSize, heightSize);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    public ClockWatermarkView setLineText(String text) {
        mLineText = text;
        checkDrawingText();
        return this;
    }

    public ClockWatermarkView setArcText(String text) {
        // Empty or null input is kept as it is, so checkDrawingText can replace it with the line
        // text; any other input gets the ID label resource prepended.
        mArcText = TextUtils.isEmpty(text) ? text : UiUtil.getString(R.string.huabar_id1).concat(text);
        checkDrawingText();
        return this;
    }

    public ClockWatermarkView startClock(long startTime) {
        // Prepends the date unless the arc text already starts with it. The ticker and calendar
        // are created only once.
        String date = DateUtil.formatDate(startTime, "yy.MM.dd");
        if (!mArcText.startsWith(date)) mArcText = date.concat(mArcText);
        if (null == mClockRunnable) {
            mClockRunnable = new ClockTicker(this, startTime);
            mCalendar = Calendar.getInstance();
        }
        // Removing the ticker before posting keeps it from being queued twice when startClock is
        // called again.
        removeCallbacks(mClockRunnable);
        post(mClockRunnable);
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any exception thrown while drawing is caught and ignored, so a frame may be left partly
        // drawn.
        try {
            super.onDraw(canvas);
            drawText(canvas);
            drawTime(canvas);
        } catch (Exception e) {
            //do nothing
        }
    }

    private void drawText(Canvas canvas) {
        float width = getWidth();
        float lineTextLimit = width * LINE_TEXT_LIMIT_RATIO;
        // The text is first shrunk toward the minimum size, then cut one character at a time if it
        // still overflows the limit.
        float fontSize = finaFontSize(mLineText, lineTextLimit);
        final String lineText = subString(mLineText, fontSize, lineTextLimit);
        float drawTextWidth = mTextPaint.measureText(lineText);
        final Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Adding the ascent's magnitude turns the top ratio into a baseline, so the tops of the
        // glyphs, not the baseline, sit at that fraction of the height.
        canvas.drawText(lineText, (width - drawTextWidth) / 2f, LINE_TEXT_TOP_RATIO * getHeight() + Math.abs(fontMetrics.ascent), mTextPaint);
        final float limitRadius = width * ARC_TEXT_RADIUS_RATIO;
        // The rectangle set below is limitRadius wide, so limitRadius acts as a diameter and PI
        // times it is the full circumference; the label size is fitted to 40% of that.
        float arcLimitWidth = (float) ( Math.PI * limitRadius );
        float arcFontSize = finaFontSize(mArcText, arcLimitWidth * .4f);
        mTextPaint.setTextSize(arcFontSize);
        final float angle = mTextPaint.measureText(mArcText) / arcLimitWidth * 360;
        Path path = new Path();
        mDrawingRectF.set((width - limitRadius) / 2f, (width - limitRadius) / 2f, (width + limitRadius) / 2f, (width + limitRadius) / 2f);
        // Centres the sweep on 90 degrees, the bottom of the circle. A label one tenth of the
        // circumference sweeps 36 degrees, starting at 108 and running counter-clockwise to 72, so
        // it reads left to right along the bottom.
        path.addArc(mDrawingRectF, 90 + angle / 2, -angle);
        canvas.drawTextOnPath(mArcText, path, 0, 0, mTextPaint);
    }

    private void drawTime(Canvas canvas) {
        // No hands are drawn until startClock has created the calendar.
        if (null == mCalendar) return;
        mCalendar.setTimeInMillis(mCurrentTime);
        // HOUR runs from 0 to 11, and the hour hand adds 30 degrees times the minute fraction, so
        // 3:30 gives 90 + 15 = 105 degrees. The minute hand ignores seconds.
        int hue = mCalendar.get(Calendar.HOUR);
        int minute = mCalendar.get(Calendar.MINUTE);
        int second = mCalendar.get(Calendar.SECOND);
        float interSect = minute / 60f;
        drawClockHand(canvas, hue / 12f * 360 + 360f / 12 * interSect, HOUR_HAND_WIDTH_RATIO, HOUR_HAND_LENGTH_RATIO);
        drawClockHand(canvas, 360f * interSect, MINUTE_HAND_WIDTH_RATIO, MINUTE_HAND_LENGTH_RATIO);
        drawClockHand(canvas, second / 60f * 360, SECOND_HAND_WIDTH_RATIO, SECOND_HAND_LENGTH_RATIO);
    }

    private void drawClockHand(Canvas canvas, float angle, float widthRatio, float lengthRatio) {
        float width = getWidth();
        float handWidth = widthRatio * width;
        float handLength = (lengthRatio * width);
        float centerX = width / 2f;
        // The hand reaches handLength above the centre and 15 px below it as a tail. centerX also
        // serves as the centre's y because the view is square.
        mDrawingRectF.set((width - handWidth) / 2, centerX - handLength, (width + handWidth) / 2, centerX + 15);
        // Rotating by angle - 360 is the same as rotating by angle, and the opposite rotation
        // after drawing resets the canvas for the next hand.
        canvas.rotate(angle - 360, centerX, centerX);
        canvas.drawRoundRect(mDrawingRectF, handWidth/2f, handWidth/2f, mTextPaint);
        canvas.rotate(360-angle, centerX, centerX);
    }

    /**
     * An empty line text becomes the app name, and an empty arc text the line text. setArcText
     * prefixes the ID label once, to the text it is given.
     */
    private void checkDrawingText() {
        if (TextUtils.isEmpty(mLineText)) mLineText = UiUtil.getString(R.string.app_name);
        if (TextUtils.isEmpty(mArcText)) {
            mArcText = mLineText;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping clears the ticker's view reference and its pending posts; a later startClock
        // builds a new ticker and calendar.
        if (mClockRunnable != null) {
            ClockTicker ticker = mClockRunnable;
            ticker.stop();
            mClockRunnable = null;
        }
    }

    private void updateTime(long time) {
        this.mCurrentTime = time;
        // postInvalidate works from any thread, and here it is reached through the view's own
        // posted runnable.
        postInvalidate();
    }

    /**
     * The class is static, so it holds the view only through its own field, which stop clears.
     */
    private static class ClockTicker implements Runnable {
        public final long interval = 1000;
        public ClockWatermarkView view;
        public long time;

        public ClockTicker(ClockWatermarkView view, long time) {
            this.view = view;
            this.time = time;
        }

        public void stop() {
            if (null == view) return;
            view.removeCallbacks(this);
            view = null;
        }

        @Override
        public void run() {
            // A run that was already queued when stop ran returns here instead of rescheduling
            // itself.
            if (null == view) return;
            view.updateTime(time);
            // The time advances by exactly one interval per run, however late the callback fires.
            time += interval;
            view.postDelayed(this, interval);
        }
    }

    /**
     * Steps down from the maximum one unit at a time, but returns one below the size whose width
     * fitted. If the text already fits at the maximum M, the result is M - 1. Once the minimum is
     * reached, it is returned even if the text still overflows.
     */
    private float finaFontSize(String text, float maxWidth) {
        int fontSize = TEXT_SIZE_LIMIT_MAX;
        while (true) {
            mTextPaint.setTextSize(fontSize);
            float rectWidth = mTextPaint.measureText(text);
            if (fontSize > TEXT_SIZE_LIMIT_MIN) {
                fontSize--;
                if (rectWidth > maxWidth) {
                    continue;
                }
            }
            return fontSize;
        }
    }

    /**
     * Drops the last character until the text fits; an empty string measures zero, which ends the
     * loop for any non-negative limit.
     */
    private String subString(String text, float textSize, float maxWidth) {
        mTextPaint.setTextSize(textSize);
        while (mTextPaint.measureText(text) > maxWidth) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

}
